package com.selvavik.hotel.model;

import java.util.HashMap;

/** Answer of a re-pricing: the priced order and the result info (e.g. "ErrorAction": "Login"). */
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
