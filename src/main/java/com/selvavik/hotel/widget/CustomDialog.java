/*
 * A title-less dialog whose body is one vertical LinearLayout. setTitle, setMessage and setItems
 * each append padded text rows in call order, so calling one twice adds rows instead of replacing
 * them. setOptions turns an OptionsProvider into item rows.
 */
package com.selvavik.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.UiUtils;

/** A plain dialog: title, message and items stacked as they are set. */
public class CustomDialog extends Dialog {

	final LinearLayout content;

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		setContentView(content);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Adds a row sized 18 instead of setting the window title, which the constructor removed.
		addText(title, 18);
	}

	public void setMessage(String message) {
		addText(message, 14);
	}

	/** Each item is a row; a click reports its position to the listener. */
	public void setItems(String[] items, final DialogInterface.OnClickListener listener) {
		// Clicking a row does not close the dialog; the listener has to dismiss it if it should
		// close.
		for (int i = 0; i < items.length; i++) {
			// Captured per row so each click reports its own index, 0 for the first item.
			final int which = i;
			addText(items[i], 16).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(CustomDialog.this, which);
				}
			});
		}
	}

	public void setOptions(OptionsProvider provider, DialogInterface.OnClickListener listener) {
		String[] items = new String[provider.getOptionCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = provider.getOptionText(i);
		setItems(items, listener);
	}

	private TextView addText(CharSequence text, int size) {
		TextView view = new TextView(getContext());
		int padding = UiUtils.dip2px(getContext(), 12);
		view.setPadding(padding, padding, padding, padding);
		// The one-argument setTextSize takes sp.
		view.setTextSize(size);
		view.setText(text);
		content.addView(view);
		return view;
	}
}
