/*
 * Sets a text view's typeface to the platform's default bold.
 */
package com.selvavik.hotel.utility;

import android.graphics.Typeface;
import android.widget.TextView;

public final class ViewStyler
{
  public static void applyStyle(TextView view)
  {
    view.setTypeface(Typeface.DEFAULT_BOLD);
  }
}
