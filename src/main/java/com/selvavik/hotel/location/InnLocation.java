/*
 * Serializable location value holding coordinates, city and address texts and a type tag, whose
 * identity rests on the coordinates alone.
 */
package com.selvavik.hotel.location;

import java.io.Serializable;

/** type: 1 me, 2 city centre, 3 picked. */
public class InnLocation implements Serializable {
    double latitude, longitude;
    String city, address, shortAddress;
    int type;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getShortAddress() { return shortAddress; }
    public void setShortAddress(String shortAddress) { this.shortAddress = shortAddress; }
    public void setType(int type) { this.type = type; }

    /**
     * Two locations are equal only when both coordinates match exactly as doubles; city, address
     * and type are ignored, so a GPS result and a map pick at the same point compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof InnLocation && ((InnLocation) o).latitude == latitude
                && ((InnLocation) o).longitude == longitude;
    }

    /**
     * Built from the same two coordinates as equals, so equal locations always share a hash.
     */
    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
