/*
 * Gson-filled; token stays null when the answer has none.
 */
package com.selvavik.hotel.model;

/** Answer of the phone auth: the user's token on success. */
public class UserAuthResult extends BaseModel
{
  String token;

  public String getToken()
  {
    return token;
  }
}
