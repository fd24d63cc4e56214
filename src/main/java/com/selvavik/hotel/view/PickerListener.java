/*
 * HotelMapFragment reports its search-here place through onLocationPicked.
 */
package com.selvavik.hotel.view;

/** The map's place picking and the city picker in the title bar. */
public interface PickerListener {
    /** result: a LocationChoice. */
    void onLocationPicked(Object result);

    void enableCityTool();
}
