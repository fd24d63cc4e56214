/*
 * Receives the result of an order request for the confirm page. An "ErrorAction" of "Login" in the
 * result map means the request expired: it alerts the user, marks the hotel group's login state as
 * logged out and ends the whole order flow. Otherwise, only a successful result replaces the
 * activity's order and result map and rebuilds the form. A failure without that action leaves the
 * page as it was.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.AuthManager;
import com.selvavik.hotel.webhacker.CacheKeys;
import com.selvavik.hotel.widget.AlertDialogHelper;

import java.util.HashMap;

/**
 * The Class OrderResultCallback.
 */
final class OrderResultCallback implements OrderCallback {
	
	/** The activity. */
	final OrderConfirmActivity activity;

	/**
	 * Instantiates a new order result callback.
	 *
	 * @param activity the activity
	 */
	OrderResultCallback(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.selvavik.hotel.order.OrderCallback#onOrderResult(com.selvavik.hotel.model.Order, com.selvavik.hotel.model.Hotel, java.util.HashMap, boolean)
	 */
	@Override
	public final void onOrderResult(Order order, Hotel hotel,
			HashMap<String, Object> map, boolean success) {
		// The login check runs before success is looked at, so it wins even when success is true.
		if (map != null
				&& map.containsKey("ErrorAction")
				&& TextUtils 
					.equals(
							"Login",
							map.get("ErrorAction")
									.toString())) {
			AlertDialogHelper.make(
					activity,
					"长时间未操作，请求已过期，请重新预订~",
					AlertDialogHelper.DEFAULT_STYLE)
					.show();
			// Login state is kept per hotel group, looked up with the cache key built from the
			// group id.
			AuthManager
					.getInstance(InnmallApp
							.getInstance(),
							CacheKeys
									.forGroup(hotel.getGroupId()))
					.setLoggedIn(false);
			OrderConfirmActivity.finishOrderFlow();
		} else {
			if (success) {
				// Both fields are assigned before refreshForm so that the rebuilt form reads the
				// new order and result map.
				activity.order = order;
				activity.resultInfo = map;
				activity.refreshForm();
			}
		}
	}
}
