/*
 * A ProgressTask whose background step returns OrderProtocol.getCoinStatus(); any exception from
 * that call goes up to ProgressTask unchanged.
 */
package com.selvavik.hotel.SixForFive;

import android.content.Context;

import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;

public final class CoinStatusTask extends ProgressTask
{
  @Override
  protected final Object runInBackground()
  {
    return OrderProtocol.getCoinStatus();
  }

  public CoinStatusTask(Context context)
  {
    super(context);
  }
}
