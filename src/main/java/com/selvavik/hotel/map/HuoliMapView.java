/*
 * A MapView subclass for layouts, adding only the inflation constructor.
 */
package com.selvavik.hotel.map;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;

/** The app's map view, made ready by MapUtils.initMap. */
public class HuoliMapView extends MapView {

	public HuoliMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
