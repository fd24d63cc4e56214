/*
 * Requests an SMS code for one phone number on a TaskRunner thread; a progress dialog with the
 * tips shows when tips is non-null.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.OrderProtocol;

/** Asks the server to send an SMS code to the phone; gives a VarifyPhone. */
public final class VerifyCodeTask extends ProgressTask
{
  private final String phone;

  public VerifyCodeTask(Context context, String tips, String phone)
  {
    super(context, tips);
    this.phone = phone;
  }

  @Override
  protected Object runInBackground()
  {
    return OrderProtocol.getVerifyCode(phone);
  }
}
