/*
 * Shows any exception's message text to the user in an alert dialog.
 */
package com.selvavik.hotel.http.exception;

import android.content.Context;

import com.selvavik.hotel.widget.AlertDialogHelper;

public final class ExceptionHandler
{
  public static void handle(Context context, Exception e)
  {
    AlertDialogHelper.showMessage(context, e.getMessage());
  }
}
