/*
 * One entry of the city list that OrderProtocol.getCities returns.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

/** A city with its centre; coordinates as strings. */
public class City implements Serializable {
    public String cityName, latitude, longitude;
}
