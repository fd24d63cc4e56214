// Stand-in for the AMap map SDK.
package com.amap.api.maps.model;

/**
 * Only position and title here; the real MarkerOptions also sets icon, snippet and more.
 */
public final class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
