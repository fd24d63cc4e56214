package com.selvavik.hotel.view;

/** The list view mode's fragment (view mode 0); the screen shows the map mode. */
public class HotelListFragment extends InnFragment {
}
