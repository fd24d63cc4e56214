/*
 * Main-thread side of the resend countdown. CountdownTask sends what 0 each second while time
 * remains and what 1 when it reaches zero, and this handler updates PhoneLoginDialog's send button
 * from those messages.
 */
package com.selvavik.hotel.SixForFive;

import android.os.Handler;
import android.os.Message;

import com.selvavik.kflq.view.R;

final class CountdownHandler extends Handler
{
  final PhoneLoginDialog dialog;

  CountdownHandler(PhoneLoginDialog phoneLoginDialog)
  {
      dialog = phoneLoginDialog;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    if (dialog.scheduler == null)
    {
      return; // a tick queued before a failed request reset the button
    }
    switch (msg.what)
    {
    case 0:
    	dialog.sendCodeButton.setEnabled(false);
    	// The value is shown before the decrement, so a fresh countdown of 60 shows 60, 59 and so
    	// on down to 1, and then message 1 arrives.
    	dialog.sendCodeButton.setText(dialog.getContext().getString(R.string.send_repeat_validCode, dialog.countdown));
    	dialog.countdown--;
    	break;
    case 1:
    	dialog.sendCodeButton.setEnabled(true);
    	dialog.sendCodeButton.setText("获取验证码");
    	// Only the ticks stop here; the scheduler field stays non-null until a later send replaces
    	// it.
    	dialog.scheduler.shutdown();
		break;
    default:
		break;
    }
  }
}
