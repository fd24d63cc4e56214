package com.selvavik.hotel.order;

import android.view.View;
import android.view.View.OnClickListener;

import com.selvavik.hotel.view.WebViewActivity;

/**
 * Opens the given url in a web page when clicked.
 */
final class UrlClickListener implements OnClickListener {
	
	/** The activity. */
	final OrderBaseActivity activity;
	
	/** The url. */
	final String url;

	/**
	 * Instantiates a new url click listener.
	 *
	 * @param activity the activity
	 * @param url the url
	 */
	UrlClickListener(OrderBaseActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Opens the url fixed at construction; the clicked view is ignored.
		WebViewActivity.start(activity, url);
	}
}
