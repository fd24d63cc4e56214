/*
 * Holds one SixForFiveEvent and hands it to the search activity's onEventMainThread when the
 * dialog it is attached to is dismissed, however that happens.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

import com.selvavik.hotel.SixForFive.SixForFiveEvent;

/** Handles a held-back coin change once the promotion dialog is gone. */
final class SsfDialogDismissListener implements DialogInterface.OnDismissListener
{
  private final HotelSearchActivity activity;
  private final SixForFiveEvent event;

  SsfDialogDismissListener(HotelSearchActivity activity, SixForFiveEvent event)
  {
    this.activity = activity;
    this.event = event;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    activity.onEventMainThread(event);
  }
}
