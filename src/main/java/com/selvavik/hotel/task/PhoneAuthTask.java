/*
 * Sends the phone number and its SMS code to the server on a TaskRunner thread and hands the
 * UserAuthResult to the task's listener and callback. Success means stat 1 with a non-empty token.
 * The token is stored in UserManager before LoginStateEvent is posted, so subscribers already see
 * the phone as bound.
 */
package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.utility.UserManager;

import de.greenrobot.event.EventBus;

/** Binds the phone with its SMS code; on success keeps the token and posts LoginStateEvent. */
public final class PhoneAuthTask extends ProgressTask
{
  private final String code;
  private final String phone;

  public PhoneAuthTask(Context context, String code, String phone, boolean showProgress)
  {
    super(context);
    this.code = code;
    this.phone = phone;
    setShowProgress(showProgress);
  }

  @Override
  protected Object runInBackground()
  {
    UserAuthResult result = OrderProtocol.authPhone(phone, code);
    if (result.getStat() == 1 && !TextUtils.isEmpty(result.getToken()))
    {
      UserManager.getInstance().setToken(result.getToken());
      EventBus.getDefault().post(new LoginStateEvent());
    }
    return result;
  }
}
