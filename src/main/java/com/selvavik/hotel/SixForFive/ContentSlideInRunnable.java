/*
 * Posted by FirstPopupDialog.onCreate with a 300 ms delay, this slides the popup's content view
 * down over 300 ms, starting one full view height above its place.
 */
package com.selvavik.hotel.SixForFive;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class ContentSlideInRunnable
  implements Runnable
{
  final FirstPopupDialog dialog;

  ContentSlideInRunnable(FirstPopupDialog firstpopupdialog)
  {
      dialog = firstpopupdialog;
  }

  @Override
  public final void run()
  {
    // The height is read here, after the delay, so it depends on layout having run; with a height
    // of 0 the animation would not move the view.
    Animation anim = new TranslateAnimation(0.0F, 0.0F, -dialog.contentView.getHeight(), 0.0F);
    anim.setDuration(300L);
    dialog.contentView.startAnimation(anim);
    // The content becomes visible as the animation starts.
    dialog.contentView.setVisibility(View.VISIBLE);
  }
}
