/*
 * Runs the coin drop for FiveCoinDialog once its layout has been measured, and starts the shine
 * and sparkle effects through ShineAnimatorListener as the drop begins.
 */
package com.selvavik.hotel.SixForFive;

import android.view.View;
import android.view.animation.BounceInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

final class CoinDropRunnable
  implements Runnable
{
  final FiveCoinDialog dialog;

  CoinDropRunnable(FiveCoinDialog fivecoindialog)
  {
      dialog = fivecoindialog;    
  }

  @Override
  public final void run()
  {
    // Ribbon and coin stay hidden until the layout has settled.
    dialog.ribbon.setVisibility(View.VISIBLE);
    dialog.coin.setVisibility(View.VISIBLE);
    AnimatorSet set = new AnimatorSet();
    // The start offset is minus (top + height), so a coin at top 200 with height 80 begins at
    // -280, wholly above its parent, and bounces down to its layout position at 0.
    set.playTogether(ObjectAnimator.ofFloat(dialog.coin, "translationY", -dialog.coin.getTop() - dialog.coin.getHeight(), 0.0F));
    set.setDuration(1500L).setInterpolator(new BounceInterpolator());
    set.addListener(new ShineAnimatorListener(dialog));
    set.start();
  }
}
