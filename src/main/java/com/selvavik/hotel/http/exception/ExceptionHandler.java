package com.selvavik.hotel.http.exception;

import android.content.Context;

import com.selvavik.hotel.widget.AlertDialogHelper;

/** Shows a failed request's message. */
public final class ExceptionHandler
{
  private ExceptionHandler()
  {
  }

  public static void handle(Context context, Exception e)
  {
    AlertDialogHelper.showMessage(context, e.getMessage());
  }
}
