/*
 * Sets the initial camera zoom level to 16 on a map view.
 */
package com.selvavik.hotel.map;

import com.amap.api.maps.CameraUpdateFactory;

public final class MapUtils {

	/** Starts the map at street level. */
	public static void initMap(HuoliMapView mapView) {
		mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(16));
	}
}
