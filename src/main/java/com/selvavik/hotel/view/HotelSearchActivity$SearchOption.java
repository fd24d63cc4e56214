package com.selvavik.hotel.view;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.FunnelForm$FunnelItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** Dates, place, filters (by form group) and category of a search. */
public class HotelSearchActivity$SearchOption implements Serializable {
    public String in, out, from, scene, resultcount;
    public InnLocation loc;
    public boolean showDialog;
    public HashMap<Integer, ArrayList<FunnelForm$FunnelItem>> funnels;
    public int categoty;

    /** Forgets the place, the filters and the flags; the dates and the scene stay. */
    public void reset() {
        loc = null;
        from = null;
        resultcount = null;
        showDialog = false;
        funnels = null;
        categoty = 0;
    }
}
