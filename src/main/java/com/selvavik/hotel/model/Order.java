/*
 * Serializable order passed between the order pages as an intent extra. The constructor starts a
 * new booking from a hotel and dates, and server answers bring priced or booked copies.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/** Before submit a priced quote (quoteId, form items), after it the booked order (orderId). */
public class Order implements Serializable
{
  String orderId;
  String outOid;
  int bookingType;
  String statusDesc;
  String tips;
  String hotelId;
  String groupId;
  String hotelName;
  String in;
  String out;
  /**
   * Starts at one room for a booking built by the constructor; setRooms changes it before a
   * re-price.
   */
  int rooms = 1;
  int total;
  boolean useCoin;
  int payCoin;
  int getCoin;
  boolean localOrder;
  /**
   * Null for a newly built booking; orderParams sends it with every price and submit call.
   */
  String quoteId;
  String timeTip;
  /**
   * Milliseconds since the epoch, as Date(long) reads it, so 0 gives the epoch itself.
   */
  long expireTime;
  ArrayList<OrderFormItem> formItems;

  /**
   * Copies only the hotel id, group id and name; the hotel object itself is not kept.
   */
  public Order(Hotel hotel, String in, String out)
  {
    hotelId = hotel.getId();
    groupId = hotel.getGroupId();
    hotelName = hotel.getName();
    this.in = in;
    this.out = out;
  }

  public String getHotelId()
  {
    return hotelId;
  }

  public String getIn()
  {
    return in;
  }

  public String getOut()
  {
    return out;
  }

  public String getQuoteId()
  {
    return quoteId;
  }

  public String getOrderId()
  {
    return orderId;
  }

  public String getOutOid()
  {
    return outOid;
  }

  public int getBookingType()
  {
    return bookingType;
  }

  public String getStatusDesc()
  {
    return statusDesc;
  }

  public String getTips()
  {
    return tips;
  }

  public int getRooms()
  {
    return rooms;
  }

  public void setRooms(int rooms)
  {
    this.rooms = rooms;
  }

  public int getTotal()
  {
    return total;
  }

  public boolean isUseCoin()
  {
    return useCoin;
  }

  public void setUseCoin(boolean useCoin)
  {
    this.useCoin = useCoin;
  }

  public int getPayCoin()
  {
    return payCoin;
  }

  public int getGetCoin()
  {
    return getCoin;
  }

  public boolean isLocalOrder()
  {
    return localOrder;
  }

  public String getTimeTip()
  {
    return timeTip;
  }

  public Date getExpireDate()
  {
    return new Date(expireTime);
  }

  public ArrayList<OrderFormItem> getFormItems()
  {
    return formItems;
  }
}
