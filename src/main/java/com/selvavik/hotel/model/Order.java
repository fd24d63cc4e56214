package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * An order: before submit a quote (the server's priced form: total, form items, time tip with
 * "${time}" and its expiry, quoteId), after submit the booked order (orderId, status, tips).
 */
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
  int rooms = 1;
  int total;
  boolean useCoin;
  int payCoin;
  int getCoin;
  boolean localOrder;
  String quoteId;
  String timeTip;
  long expireTime;
  ArrayList<OrderFormItem> formItems;

  /** A new order of one room in the hotel for the dates, to be priced by the server. */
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

  /** "###"-separated segments; see OrderSuccessActivity.renderTips. */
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

  /** Price in yuan of all rooms and nights, less what coins and coupons pay. */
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
