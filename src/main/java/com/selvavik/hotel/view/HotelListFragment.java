package com.selvavik.hotel.view;

/** The list mode's fragment; the screen shows the map mode. */
public class HotelListFragment extends InnFragment {
}
