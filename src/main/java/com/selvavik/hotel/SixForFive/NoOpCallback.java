/*
 * A TaskCallback that ignores completion; SixForFiveManager.loadInfo uses it when only the result
 * listener's update of the manager matters.
 */
package com.selvavik.hotel.SixForFive;

import com.selvavik.hotel.task.ProgressTask;
import com.selvavik.hotel.task.TaskCallback;

final class NoOpCallback
  implements TaskCallback
{
  final SixForFiveManager manager;

  NoOpCallback(SixForFiveManager sixforfivemanager)
  {
      manager = sixforfivemanager;    
  }

  @Override
  public final void onTaskComplete(Object obj, ProgressTask task, Exception exception)
  {
  }
}
