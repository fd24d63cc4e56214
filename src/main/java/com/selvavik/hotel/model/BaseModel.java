/*
 * Base of the server answer models; Gson fills stat and msg from the response.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

/** Every server answer: stat 1 is success, else msg tells why. */
public class BaseModel implements Serializable
{
  int stat;
  public String msg;

  public int getStat()
  {
    return stat;
  }

  public String getMsg()
  {
    return msg;
  }
}
