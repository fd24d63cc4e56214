package com.selvavik.hotel.SixForFive;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Registered on the exit animation set. Dismisses the login dialog from its onAnimationEnd callback.
 */
final class DismissAnimatorListener extends AnimatorListenerAdapter
{
  final PhoneLoginDialog dialog;

  DismissAnimatorListener(PhoneLoginDialog phoneLoginDialog)
  {
      dialog = phoneLoginDialog;
    
  }

  @Override
  public final void onAnimationEnd(Animator animation)
  {
    super.onAnimationEnd(animation);
    dialog.dismiss();
  }
}
