package com.selvavik.hotel.location;

/** Gets the result of InnLocationManager.startLocating: the location, or null without a fix. */
public interface LocationListener {
    void onLocationReceived(InnLocation location);
}
