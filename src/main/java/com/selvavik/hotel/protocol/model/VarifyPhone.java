/*
 * Server reply to a request for an SMS code; validateCode holds its status.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;

/** validateCode "1": the SMS could not be sent. */
public class VarifyPhone extends BaseModel
{
  public String validateCode;
}
