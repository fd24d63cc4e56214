/*
 * A ProgressTask whose background step returns OrderProtocol.getDialogInfo(); progress display and
 * callbacks are set up by whoever submits it.
 */
package com.selvavik.hotel.SixForFive;

import android.content.Context;

import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;

public final class DialogInfoTask extends ProgressTask
{
  @Override
  protected final Object runInBackground()
  {
    return OrderProtocol.getDialogInfo();
  }

  public DialogInfoTask(Context context)
  {
    super(context);
  }
}
