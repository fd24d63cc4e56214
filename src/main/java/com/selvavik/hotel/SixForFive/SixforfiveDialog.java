/*
 * Server answer model: msg and stat come from BaseModel, and canbuyone is added here.
 */
package com.selvavik.hotel.SixForFive;

import com.selvavik.hotel.model.BaseModel;

/** Promotion dialog data: msg is the text; canbuyone is 1 when a night is free. */
public class SixforfiveDialog extends BaseModel
{
  public int canbuyone;
}
