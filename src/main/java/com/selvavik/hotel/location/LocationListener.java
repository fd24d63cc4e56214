/*
 * Callback for InnLocationManager, called once for each registered listener per request.
 */
package com.selvavik.hotel.location;

/** The location, or null without a fix. */
public interface LocationListener {
    void onLocationReceived(InnLocation location);
}
