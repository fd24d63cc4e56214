/*
 * Built by HotelMapFragment's search-here tap and passed to PickerListener.onLocationPicked.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.location.InnLocation;

/** A place picked to search around, and how it was picked (1 = the map's centre). */
public class LocationChoice {
    public InnLocation location;
    public int type;
}
