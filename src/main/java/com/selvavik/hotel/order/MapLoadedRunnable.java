/*
 * Runs once the map is ready and reads the activity's hotel and mapView at that moment, so both
 * must be set before it runs.
 */
package com.selvavik.hotel.order;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/** Centres the loaded map on the hotel and opens its marker's info window. */
final class MapLoadedRunnable implements Runnable {

	final OrderSuccessActivity activity;

	MapLoadedRunnable(OrderSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LatLng position = new LatLng(activity.hotel.getLatitude(), activity.hotel.getLongitude());
		AMap map = activity.mapView.getMap();
		// newLatLng moves only the centre and keeps the current zoom.
		map.moveCamera(CameraUpdateFactory.newLatLng(position));
		map.addMarker(new MarkerOptions().position(position).title(activity.hotel.getName()))
				.showInfoWindow();
	}
}
