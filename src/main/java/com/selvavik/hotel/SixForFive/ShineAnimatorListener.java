/*
 * Starts the follow-up effects of FiveCoinDialog's coin drop as soon as the drop begins, so they
 * play alongside the bounce. The shine view keeps rotating, and the six sparkle views fall
 * together over 2 s to their layout positions. It reads only the dialog's views, and those must
 * already be laid out for getTop to give the drop distances.
 */
package com.selvavik.hotel.SixForFive;

import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Registered on the coin drop set. Its onAnimationStart callback starts the shine rotation and
 * the six sparkle drops.
 */
final class ShineAnimatorListener extends AnimatorListenerAdapter
{
  final FiveCoinDialog dialog;

  ShineAnimatorListener(FiveCoinDialog fivecoindialog)
  {
      dialog = fivecoindialog;
    
  }

  @Override
  public final void onAnimationStart(Animator animation)
  {
    super.onAnimationStart(animation);
    ValueAnimator shine = ObjectAnimator.ofFloat(dialog.shine, "rotation", 0.0F, 360.0F);
    // The shine keeps turning, one turn per 5 s.
    shine.setRepeatCount(ValueAnimator.INFINITE);
    shine.setInterpolator(new LinearInterpolator());
    shine.setDuration(5000L);
    shine.start();
    AnimatorSet sparkle = new AnimatorSet();
    // Each start offset is minus the view's own top. A sparkle at top 120 starts at -120, level
    // with its parent's top, and all six reach 0 together.
    sparkle.playTogether(ObjectAnimator.ofFloat(dialog.upLeft, "translationY", -dialog.upLeft.getTop(), 0.0F), ObjectAnimator.ofFloat(dialog.middleLeft, "translationY", -dialog.middleLeft.getTop(), 0.0F), ObjectAnimator.ofFloat(dialog.bottomLeft, "translationY", -dialog.bottomLeft.getTop(), 0.0F), ObjectAnimator.ofFloat(dialog.upRight, "translationY", -dialog.upRight.getTop(), 0.0F), ObjectAnimator.ofFloat(dialog.middleRight, "translationY", -dialog.middleRight.getTop(), 0.0F), ObjectAnimator.ofFloat(dialog.bottomRight, "translationY", -dialog.bottomRight.getTop(), 0.0F));
    sparkle.setInterpolator(new LinearInterpolator());
    sparkle.setDuration(2000L).start();
  }
}
