package com.selvavik.hotel.SixForFive;

import com.selvavik.hotel.model.BaseModel;

/**
 * The promotion's dialog data (DialogInfoTask's answer and Sixforfive.dialog): msg (BaseModel's)
 * is the text, canbuyone is 1 when the next night can be booked free.
 */
public class SixforfiveDialog extends BaseModel
{
  public int canbuyone;
}
