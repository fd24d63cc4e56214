/*
 * A plain TextView subclass whose only constructor hands the context and XML attributes to
 * TextView.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class InnTextView extends TextView
{
  public InnTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
