/*
 * Search answer: stat and msg from BaseModel plus the hotel list.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

public class Hotels extends BaseModel {
    ArrayList<Hotel> hotels;

    public ArrayList<Hotel> getHotels() { return hotels; }
}
