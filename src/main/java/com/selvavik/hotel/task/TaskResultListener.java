/*
 * First receiver of a ProgressTask's outcome: the result or the thrown exception.
 */
package com.selvavik.hotel.task;

public interface TaskResultListener
{
  void onResult(Object obj, Exception e);
}
