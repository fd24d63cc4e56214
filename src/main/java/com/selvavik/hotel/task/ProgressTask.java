/*
 * Base for background jobs that TaskRunner drives. onStart, on the main thread, may show a
 * LoadingDialog, and runInBackground works on a pool thread. deliver, back on the main thread,
 * hides the dialog and passes the result or exception first to the TaskResultListener, then to the
 * TaskCallback. Cancelling, by the caller or by dismissing the dialog, drops the delivery but does
 * not stop runInBackground.
 */
package com.selvavik.hotel.task;

import android.content.Context;
import android.content.DialogInterface;

import com.selvavik.hotel.widget.LoadingDialog;

/** Runs runInBackground on a TaskRunner thread; delivers to listener, then callback, unless cancelled. */
public abstract class ProgressTask
{
  private final Context context;
  private final String tips;
  private boolean showProgress;
  private volatile boolean cancelled;
  private TaskCallback callback;
  private TaskResultListener listener;
  private LoadingDialog dialog;

  public ProgressTask(Context c)
  {
    this(c, null);
  }

  public ProgressTask(Context c, String tips)
  {
    context = c;
    this.tips = tips;
    // By default a dialog shows only when tips were given; setShowProgress or enableProgress turn
    // it on without them.
    showProgress = tips != null;
  }

  protected abstract Object runInBackground() throws Exception;

  public void setCallback(TaskCallback cb)
  {
    callback = cb;
  }

  public void setResultListener(TaskResultListener l)
  {
    listener = l;
  }

  public void setShowProgress(boolean b)
  {
    showProgress = b;
  }

  public void enableProgress()
  {
    showProgress = true;
  }

  public void cancel()
  {
    cancelled = true;
    hideProgress();
  }

  protected Context getContext()
  {
    return context;
  }

  void onStart()
  {
    if (showProgress)
    {
      dialog = new LoadingDialog(context, tips, new DialogInterface.OnCancelListener()
      {
        @Override
        public void onCancel(DialogInterface d)
        {
          cancel();
        }
      });
      dialog.show();
    }
  }

  void deliver(Object result, Exception e)
  {
    // Hidden even for a cancelled task; hideProgress clears the field, so a second call does
    // nothing.
    hideProgress();
    if (cancelled)
    {
      return;
    }
    if (listener != null)
    {
      listener.onResult(result, e);
    }
    if (callback != null)
    {
      callback.onTaskComplete(result, this, e);
    }
  }

  private void hideProgress()
  {
    if (dialog != null && dialog.isShowing())
    {
      dialog.dismiss();
    }
    dialog = null;
  }
}
