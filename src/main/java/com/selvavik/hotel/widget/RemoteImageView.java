/*
 * A plain ImageView subclass whose only constructor hands the context and XML attributes to
 * ImageView.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RemoteImageView extends ImageView
{
  public RemoteImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
