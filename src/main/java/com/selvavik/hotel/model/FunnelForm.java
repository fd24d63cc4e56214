package com.selvavik.hotel.model;

import java.util.ArrayList;

/** The filter form: groups of conditions (group 3 = keyword categories). */
public class FunnelForm extends BaseModel {
    ArrayList<ArrayList<FunnelForm$Condition>> contitions;

    public ArrayList<ArrayList<FunnelForm$Condition>> getContitions() { return contitions; }
}
