package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.OrderProtocol;

import de.greenrobot.event.EventBus;

/** Start-up check of the user's state (coin status); may announce the login state after it. */
public final class InitTask extends ProgressTask
{
  private final boolean notifyLogin;

  public InitTask(Context context, boolean showProgress, boolean notifyLogin)
  {
    super(context);
    setShowProgress(showProgress);
    this.notifyLogin = notifyLogin;
  }

  @Override
  protected Object runInBackground()
  {
    Object status = OrderProtocol.getCoinStatus();
    if (notifyLogin)
    {
      EventBus.getDefault().post(new LoginStateEvent());
    }
    return status;
  }
}
