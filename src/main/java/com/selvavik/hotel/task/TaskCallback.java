/*
 * Second receiver of a ProgressTask's outcome, also given the task itself.
 */
package com.selvavik.hotel.task;

public interface TaskCallback
{
  void onTaskComplete(Object obj, ProgressTask task, Exception e);
}
