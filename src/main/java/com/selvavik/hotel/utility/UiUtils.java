/*
 * Small Android helpers: dip-to-pixel conversion, and intents that open the dialer or a map app
 * for a hotel.
 */
package com.selvavik.hotel.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvavik.hotel.model.Hotel;

public final class UiUtils {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncation rounds to nearest: 3 dip at density 1.5 is 4.5, giving 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK lets a non-activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Hands the hotel's position to a map/navigation app. */
    public static void navigateToHotel(Context context, Hotel hotel) {
        // The name is URI-encoded so spaces and symbols survive in the q parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + hotel.getLatitude() + ","
                + hotel.getLongitude() + "?q=" + Uri.encode(hotel.getName())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
