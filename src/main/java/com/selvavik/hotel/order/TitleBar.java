/*
 * Wraps the header's title and right text views, which are found once at construction, so it must
 * be built after the layout is set. The right-button methods return this for chaining, as in
 * rightButton().label(...).display().onClick(...).
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.selvavik.kflq.view.R;

/** The order pages' header: title and a right button. */
public final class TitleBar {

	final TextView title;
	final TextView right;

	TitleBar(Activity activity) {
		title = (TextView) activity.findViewById(R.id.header_title);
		right = (TextView) activity.findViewById(R.id.header_right);
	}

	public TitleBar rightButton() {
		return this;
	}

	public TitleBar label(String text) {
		right.setText(text);
		return this;
	}

	public TitleBar display() {
		right.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBar onClick(OnClickListener listener) {
		right.setOnClickListener(listener);
		return this;
	}
}
