/*
 * The activity state model that SixForFiveManager stores; callers read its public fields directly,
 * for example activity == 1.
 */
package com.selvavik.hotel.SixForFive;

import com.selvavik.hotel.model.BaseModel;

public class Sixforfive extends BaseModel
{
  public int activity;
  public String activityurl;
  public boolean cangetcoin;
  public SixforfiveDialog dialog;
  public int mycoin;
  public String mycoinurl;
  public String order;
}
