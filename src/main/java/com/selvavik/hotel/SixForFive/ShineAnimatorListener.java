package com.selvavik.hotel.SixForFive;

import android.view.animation.LinearInterpolator;

import com.nineoldandroids.a.aj;
import com.nineoldandroids.a.q;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;

import java.util.Random;

/**
 * Registered on the coin drop set. Its a callback starts the shine rotation and the six sparkle
 * drops.
 */
final class ShineAnimatorListener extends AnimatorListenerAdapter
{
  final FiveCoinDialog dialog;

  ShineAnimatorListener(FiveCoinDialog fivecoindialog)
  {
      dialog = fivecoindialog;
    
  }

  @Override
  public final void a(Animator animation)
  {
    super.a(animation);
    // One full turn, from 0 to 360 degrees.
    aj shine = q.a(dialog.shine, "rotation", new float[] { 0.0F, 360.0F });
    shine.e();
    shine.a(new LinearInterpolator());
    shine.c(5000L);
    shine.a();
    new Random();
    AnimatorSet sparkle = new AnimatorSet();
    // Each sparkle starts offset by minus its own top, so it begins at the parent's top edge. For
    // example, top 80 gives -80.
    sparkle.a(new Animator[] { q.a(dialog.upLeft, "translationY", new float[] { -dialog.upLeft.getTop(), 0.0F }), q.a(dialog.middleLeft, "translationY", new float[] { -dialog.middleLeft.getTop(), 0.0F }), q.a(dialog.bottomLeft, "translationY", new float[] { -dialog.bottomLeft.getTop(), 0.0F }), q.a(dialog.upRight, "translationY", new float[] { -dialog.upRight.getTop(), 0.0F }), q.a(dialog.middleRight, "translationY", new float[] { -dialog.middleRight.getTop(), 0.0F }), q.a(dialog.bottomRight, "translationY", new float[] { -dialog.bottomRight.getTop(), 0.0F }) });
    sparkle.a(new LinearInterpolator());
    sparkle.b(2000L).a();
  }
}
