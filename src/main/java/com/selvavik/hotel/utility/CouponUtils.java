/*
 * Two helpers: whether the active network is connected, and a lookup of a value by key in a
 * KeyValueModel list.
 */
package com.selvavik.hotel.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.selvavik.hotel.model.KeyValueModel;

import java.util.List;

public final class CouponUtils {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/** The value stored under that label; null when there is none. */
	public static String getValueForKey(String label, List<KeyValueModel> data) {
		// Returns the first match; TextUtils.equals lets a null label match a null key.
		if (data != null)
			for (KeyValueModel model : data)
				if (TextUtils.equals(model.getKey(), label))
					return model.getValue();
		return null;
	}
}
