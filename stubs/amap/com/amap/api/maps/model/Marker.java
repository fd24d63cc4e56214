// Stand-in for the AMap map SDK.
package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private Object object;
    /** the label, and the info window while shown */
    public View view, infoWindow;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    /**
     * Position and title come from the options and cannot be changed here, unlike AMap's Marker,
     * which has setPosition and setTitle.
     */
    public LatLng getPosition() { return options.position; }
    public String getTitle() { return options.title; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
            infoWindow = null;
        }
    }
}
