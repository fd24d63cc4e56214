/*
 * SixForFiveManager.fetchInfo attaches this result listener to each info task. It stores a
 * successful result in the manager and posts a SixForFiveEvent with the coin change.
 */
package com.selvavik.hotel.SixForFive;

import com.selvavik.hotel.task.TaskResultListener;

import de.greenrobot.event.EventBus;

final class SixForFiveLoadCallback
  implements TaskResultListener
{
  final SixForFiveManager manager;

  SixForFiveLoadCallback(SixForFiveManager sixforfivemanager)
{
      manager = sixforfivemanager;
}

  @Override
  public final void onResult(Object obj, Exception exception)
  {
    Sixforfive info = (Sixforfive)obj;
    if (info != null)
    {
      // A null result, or one with any stat other than 1, leaves the stored info as it was.
      if (info.getStat() == 1)
      {
        // A first load always counts as a change. Holding 3 coins and receiving 5 posts a diff of
        // 2, while a first load of 4 posts 4, because getCoin returns 0 when there is no info.
        boolean changed = (manager.info == null) || (manager.getCoin() != info.mycoin);
        int diff = info.mycoin - manager.getCoin();
        // Stored before the post: subscribers (on this main thread, at once) read the new info.
        manager.info = info;
        if (changed)
        {
          EventBus.getDefault().post(new SixForFiveEvent(diff));
        }
      }
    }
  }
}
