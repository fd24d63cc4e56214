/*
 * One hotel from a search answer, filled by Gson and read only through getters.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class Hotel implements Serializable {
    /**
     * The Order constructor copies id, groupId and name; the other strings are only exposed here.
     */
    String id, name, address, phone, groupId, brand;
    /**
     * Used by MapLoadedRunnable to centre the map and place the marker.
     */
    double latitude, longitude;
    int price, star;
    /** metres from the search location */
    double distance;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getPhone() { return phone; }
    public String getGroupId() { return groupId; }
    public String getBrand() { return brand; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public int getPrice() { return price; }
    public int getStar() { return star; }
    public double getDistance() { return distance; }
}
