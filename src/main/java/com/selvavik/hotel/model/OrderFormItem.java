/*
 * One server-described row of the order form; which other fields matter depends on type.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A row of the order form; type: url, tel, window, hold, addRoom or choice. */
public class OrderFormItem implements Serializable
{
  String id;
  String type;
  String key;
  /**
   * Shown as the row's text by OrderConfirmActivity.refreshForm; setValue changes it in place.
   */
  String value;
  String url;
  String tel;
  String window_title;
  String window_detail;
  /**
   * Upper bound for the room count of an addRoom row.
   */
  int roomMaxNum;
  /**
   * Options of a choice row; getChoice_data returns this same list, not a copy.
   */
  ArrayList<KeyValueModel> choice_data;

  public String getId()
  {
    return id;
  }

  public String getType()
  {
    return type;
  }

  public String getKey()
  {
    return key;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public String getUrl()
  {
    return url;
  }

  public String getTel()
  {
    return tel;
  }

  public String getWindow_title()
  {
    return window_title;
  }

  public String getWindow_detail()
  {
    return window_detail;
  }

  public int getRoomMaxNum()
  {
    return roomMaxNum;
  }

  public List<KeyValueModel> getChoice_data()
  {
    return choice_data;
  }
}
