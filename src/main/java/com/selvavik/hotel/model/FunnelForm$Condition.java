package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A named condition of the filter form with its items. */
public class FunnelForm$Condition implements Serializable {
    String name;
    ArrayList<FunnelForm$FunnelItem> condition;

    public String getName() { return name; }
    public ArrayList<FunnelForm$FunnelItem> getCondition() { return condition; }
}
