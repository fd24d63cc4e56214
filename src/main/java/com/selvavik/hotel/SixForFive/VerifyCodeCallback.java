/*
 * Handles the result of PhoneLoginDialog's code request. A non-null result with stat 1 only shows
 * a toast and leaves the countdown running. Any other stat, or a null result, stops the countdown,
 * restores the send button, empties the code field and reports the message or the exception.
 */
package com.selvavik.hotel.SixForFive;

import com.selvavik.hotel.http.exception.ExceptionHandler;
import com.selvavik.hotel.protocol.model.VarifyPhone;
import com.selvavik.hotel.task.ProgressTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.AlertDialogHelper;

final class VerifyCodeCallback
  implements TaskCallback
{
  final PhoneLoginDialog dialog;

  VerifyCodeCallback(PhoneLoginDialog phoneLoginDialog)
  {
      dialog = phoneLoginDialog;
    
  }

  @Override
  public final void onTaskComplete(Object obj, ProgressTask task, Exception exception)
  {
    VarifyPhone varifyPhone = (VarifyPhone)obj;
    if (varifyPhone != null)
    {
      if (varifyPhone.getStat() == 1)
      {
        // A validateCode of "1" picks one toast and any other value picks the other; neither
        // changes the dialog's state.
        if ("1".equals(varifyPhone.validateCode))
        {
          AlertDialogHelper.makeText(dialog.getContext(), "网络异常~", AlertDialogHelper.LENGTH_LONG).show();
          return;
        }
        AlertDialogHelper.makeText(dialog.getContext(), "请输入4位数字短信验证码~", AlertDialogHelper.LENGTH_LONG).show();
        return;
      }
      if (dialog.scheduler != null)
      {
          dialog.scheduler.shutdown();
          dialog.sendCodeButton.setText("获取验证码");
          dialog.sendCodeButton.setEnabled(true);
      }
      // Cleared after the shutdown so that CountdownHandler ignores ticks the old scheduler had
      // already queued.
      dialog.scheduler = null;
      dialog.codeInput.setText("");
      AlertDialogHelper.showMessage(dialog.getContext(), varifyPhone.getMsg());
      return;
    }
    // A null result means the request failed, and the same reset runs before the exception is
    // handled.
    if (dialog.scheduler != null)
    {
        dialog.scheduler.shutdown();
        dialog.sendCodeButton.setText("获取验证码");
        dialog.sendCodeButton.setEnabled(true);
    }
    dialog.scheduler = null;
    dialog.codeInput.setText("");
    ExceptionHandler.handle(dialog.getContext(), exception);
  }
}
