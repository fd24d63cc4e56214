/*
 * Runs each submitted task's runInBackground on a shared cached thread pool and posts the outcome
 * to the main looper, where deliver runs. A static atomic counter tracks how many tasks are still
 * in the pool, for isIdle.
 */
package com.selvavik.hotel.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs ProgressTasks on a thread pool; results go to the main looper. */
public final class TaskRunner
{
  private static final ExecutorService pool = Executors.newCachedThreadPool();
  private static final AtomicInteger pending = new AtomicInteger();

  private TaskRunner()
  {
  }

  /** Call on the main thread. */
  public static void submit(final ProgressTask task)
  {
    // Runs on the caller's thread, so the progress dialog is up before the work starts.
    task.onStart();
    pending.incrementAndGet();
    final Handler main = new Handler(Looper.getMainLooper());
    pool.execute(new Runnable()
    {
      @Override
      public void run()
      {
        Object result = null;
        Exception error = null;
        try
        {
          result = task.runInBackground();
        }
        catch (Exception e)
        {
          // Any Exception becomes the delivered error with a null result; throwables that are not
          // Exceptions are not caught here.
          error = e;
        }
        final Object r = result;
        final Exception ex = error;
        main.post(new Runnable()
        {
          @Override
          public void run()
          {
            task.deliver(r, ex);
          }
        });
        pending.decrementAndGet();
      }
    });
  }

  /** No task still at work (tests wait on it). */
  public static boolean isIdle()
  {
    return pending.get() == 0;
  }
}
