package com.selvavik.hotel.task;

/** Gets a task's result (or its exception, with a null result) on the main thread. */
public interface TaskResultListener
{
  void onResult(Object obj, Exception e);
}
