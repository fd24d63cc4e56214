/*
 * Server answer describing the filter form as nested lists: groups contain named conditions, and
 * each condition lists selectable items.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The filter form: groups of conditions (group 3 = keyword categories). */
public class FunnelForm extends BaseModel {
    /**
     * The outer index is the group and the inner index the condition within it; the field stays
     * null if the answer lacks it, since Gson leaves absent fields unset.
     */
    ArrayList<ArrayList<Condition>> contitions;

    public ArrayList<ArrayList<Condition>> getContitions() { return contitions; }

    /** A named condition of the filter form with its items. */
    public static class Condition implements Serializable {
        String name;
        ArrayList<FunnelItem> condition;

        public String getName() { return name; }
        public ArrayList<FunnelItem> getCondition() { return condition; }
    }

    /** A choice of the filter form: field names the Hotel field it tests, value what it wants. */
    public static class FunnelItem implements Serializable {
        String name, value, field;

        public String getName() { return name; }
        public String getValue() { return value; }
        public String getField() { return field; }
    }
}
