package com.selvavik.hotel.task;

/** Called on the main thread after the result listener. */
public interface TaskCallback
{
  void onTaskComplete(Object obj, ProgressTask task, Exception e);
}
