/*
 * Handles a finished search on the search screen. A result with hotels is drawn, an empty or
 * missing list falls back to nearby hotels, and a failure shows an alert whose "重试" button
 * searches again.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.task.TaskResultListener;

/** Shows a search's hotels; a failure offers to search again. */
public class SearchResultListener implements TaskResultListener {

    private final HotelSearchActivity activity;

    public SearchResultListener(HotelSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj, Exception e) {
        // This comes first so the city picker is usable again even after a failure.
        activity.enableCityTool();
        if (e != null) {
            // activity.searchOption is read when retry is tapped, not now.
            activity.showMessage(e.getMessage(), v -> activity.searchHotels(activity.searchOption));
            return;
        }
        activity.hotels = (Hotels) obj;
        if (activity.hotels.getHotels() == null || activity.hotels.getHotels().isEmpty()) {
            activity.showHotelsNearby();
        } else {
            activity.refreshHotels(true);
        }
        activity.refreshCityName();
        activity.logViewMode();
    }
}
