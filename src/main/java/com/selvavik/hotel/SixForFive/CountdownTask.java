/*
 * Runs once per second on PhoneLoginDialog's scheduler thread and only posts messages, so every
 * view change happens in CountdownHandler on the main thread.
 */
package com.selvavik.hotel.SixForFive;

final class CountdownTask
  implements Runnable
{
  final PhoneLoginDialog dialog;

  public CountdownTask(PhoneLoginDialog phoneLoginDialog)
  {
      dialog = phoneLoginDialog;
  }

  @Override
  public final void run()
  {
    if (dialog.countdown <= 0)
    {
        dialog.handler.sendEmptyMessage(1);
        return;
    }
    dialog.handler.sendEmptyMessage(0);
  }
}
