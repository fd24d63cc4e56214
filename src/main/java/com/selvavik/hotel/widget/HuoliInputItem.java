/*
 * A horizontal row: the label takes all spare width, and the value sits at its natural width on
 * the right. It starts in mode 2, the changeable colour; mode 1 switches the value to the
 * highlight colour.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.UiUtils;

/** A form row: its label on the left, its value on the right. */
public class HuoliInputItem extends LinearLayout {

	final TextView valueView;

	public HuoliInputItem(Context context, CharSequence label) {
		super(context);
		int padding = UiUtils.dip2px(context, 12);
		setPadding(padding, padding, padding, padding);
		TextView labelView = new TextView(context);
		labelView.setText(label);
		// Zero width with weight 1 makes the label absorb the leftover space, which pushes the
		// value to the right edge.
		addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		valueView = new TextView(context);
		addView(valueView);
		setMode(2);
	}

	public void setValueText(CharSequence text) {
		valueView.setText(text);
	}

	/** Mode 1: a fixed value, highlighted; other modes: a value the user may change. */
	public void setMode(int mode) {
		valueView.setTextColor(mode == 1 ? 0xFFFFA811 : 0xFF333333);
	}
}
