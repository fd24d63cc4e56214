/*
 * Answer of the submit, order and pay calls: the order plus its payment deadline in epoch
 * milliseconds.
 */
package com.selvavik.hotel.model;

import java.util.Date;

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
