/*
 * Price answer: the re-priced order plus a free-form info map from the server.
 */
package com.selvavik.hotel.model;

import java.util.HashMap;

public class OrderPriceResult extends BaseModel
{
  Order order;
  HashMap<String, Object> info;

  public Order getOrder()
  {
    return order;
  }

  public HashMap<String, Object> getInfo()
  {
    return info;
  }
}
