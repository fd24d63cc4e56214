package com.selvavik.hotel.order;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The Class ConfirmClickListener.
 */
final class ConfirmClickListener implements OnClickListener {
	
	/** The activity. */
	final OrderConfirmActivity activity;

	/**
	 * Instantiates a new confirm click listener.
	 *
	 * @param activity the activity
	 */
	ConfirmClickListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Any click closes the confirm page; the clicked view is ignored.
		activity.closePage();
	}
}
