/*
 * Plain Gson-filled pair whose fields stay null when the answer omits them.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

/** One choice of a form row: its label (key) and the value sent for it. */
public class KeyValueModel implements Serializable
{
  String key;
  String value;

  public String getKey()
  {
    return key;
  }

  public String getValue()
  {
    return value;
  }
}
