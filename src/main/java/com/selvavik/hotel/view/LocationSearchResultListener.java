/*
 * On failure, shows the error as a long toast and keeps the hotels already shown. On success,
 * replaces the activity's hotels, redraws them and updates the city name. Unlike
 * SearchResultListener, it neither re-enables the city tool nor falls back to nearby hotels.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.task.TaskResultListener;
import com.selvavik.hotel.widget.AlertDialogHelper;

/** Shows the hotels around a picked place; the map stays where the user put it. */
public class LocationSearchResultListener implements TaskResultListener {

    private final HotelSearchActivity activity;

    public LocationSearchResultListener(HotelSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj, Exception e) {
        if (e != null) {
            AlertDialogHelper.make(activity, e.getMessage(), AlertDialogHelper.STYLE_ERROR).show();
            return;
        }
        activity.hotels = (Hotels) obj;
        activity.refreshHotels(true);
        activity.refreshCityName();
    }
}
