package com.selvavik.hotel.model;

import java.io.Serializable;

/** A choice of the filter form: field names the Hotel field it tests, value what it wants. */
public class FunnelForm$FunnelItem implements Serializable {
    String name, value, field;

    public String getName() { return name; }
    public String getValue() { return value; }
    public String getField() { return field; }
}
