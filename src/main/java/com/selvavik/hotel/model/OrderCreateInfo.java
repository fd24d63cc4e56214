package com.selvavik.hotel.model;

import java.util.Date;

/** Answer of submit, order-by-id and pay: the order and the time it must be paid by. */
public class OrderCreateInfo extends BaseModel
{
  Order order;
  long payDeadline;

  public Order getOrder()
  {
    return order;
  }

  public Date getPayDeadline()
  {
    return new Date(payDeadline);
  }
}
