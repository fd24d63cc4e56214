/*
 * Holds no state and does no work: the constructor ignores all three of its arguments.
 */
package com.selvavik.hotel.task;

import android.content.Context;

/** Start-up task of HotelSearchActivity, which only constructs it and never submits it. */
public final class InitTask
{
  public InitTask(Context context, boolean showProgress, boolean notifyLogin)
  {
  }
}
