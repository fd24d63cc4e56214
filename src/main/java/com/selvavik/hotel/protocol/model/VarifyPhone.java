package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;

/** Answer of the SMS code request; validateCode "1" means the SMS could not be sent. */
public class VarifyPhone extends BaseModel
{
  public String validateCode;
}
