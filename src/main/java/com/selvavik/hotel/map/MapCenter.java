/*
 * Reads the camera target of an AMap as an InnLocation.
 */
package com.selvavik.hotel.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.selvavik.hotel.location.InnLocation;

/** The place in the middle of the map. */
public class MapCenter {

    private final AMap map;

    public MapCenter(AMap map) {
        this.map = map;
    }

    public InnLocation getLocation() {
        LatLng target = map.getCameraPosition().target;
        // Only coordinates are filled; city and address stay null and type stays 0.
        InnLocation location = new InnLocation();
        location.setLatitude(target.latitude);
        location.setLongitude(target.longitude);
        return location;
    }
}
