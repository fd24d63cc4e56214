/*
 * Re-enables the search screen's city picker whenever the locating dialog closes, however it was
 * dismissed.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

/** Once locating is over, the city can be picked by hand. */
public class LocatingDismissListener implements DialogInterface.OnDismissListener {

    private final HotelSearchActivity activity;

    public LocatingDismissListener(HotelSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.enableCityTool();
    }
}
