/*
 * Overrides an activity's pending window animation, using the platform's slide-in and fade-out
 * animations when a screen opens.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;
import android.content.Context;

/** Window animations between screens. */
public final class ActivityTransitions {

    /** The new screen slides in, the old one fades. */
    public static void applyOpenTransition(Activity activity) {
        apply(activity, android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void apply(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /** The open transition, when context is an activity. */
    public static void applyEnterAnimation(Context context) {
        // Only an Activity has overridePendingTransition; any other context is ignored.
        if (context instanceof Activity) {
            applyOpenTransition((Activity) context);
        }
    }
}
