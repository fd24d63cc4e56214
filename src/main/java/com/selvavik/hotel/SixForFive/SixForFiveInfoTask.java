/*
 * A ProgressTask that loads the activity state through OrderProtocol.getSixforfive() and repeats
 * the call in a loop when it throws.
 */
package com.selvavik.hotel.SixForFive;

import android.content.Context;

import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;

public final class SixForFiveInfoTask extends ProgressTask
{
  // retries the request up to two more times before giving up
  @Override
  protected final Object runInBackground()
  {
	  int retryTimes = 0;
	  while (true)
	  {
	    try
	    {
	      return OrderProtocol.getSixforfive();
	    }
	    catch (Exception e)
	    {
	      retryTimes++;
	      // retryTimes reaches 3 on the third failure, so the call is made at most three times and
	      // the last exception is rethrown.
	      if (retryTimes > 2)
	      {
	        throw e;
	      }
	    }
	  }
  }


  public SixForFiveInfoTask(Context context)
  {
    super(context);
  }
}
