/*
 * FirstPopupDialog sets this listener on its slide-out animation, so the dialog is dismissed only
 * after the content has finished moving away.
 */
package com.selvavik.hotel.SixForFive;

import android.view.animation.Animation;

import com.selvavik.hotel.widget.AnimationListenerAdapter;

final class DismissOnAnimationEnd extends AnimationListenerAdapter
{
  final FirstPopupDialog dialog;

  DismissOnAnimationEnd(FirstPopupDialog firstpopupdialog)
  {
      dialog = firstpopupdialog;
    
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    dialog.dismiss();
  }
}
