package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that draws a decoration (e.g. a badge) over its top right corner. */
public class InnImageView extends ImageView {

    private Drawable decoration;

    public InnImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDecoration(Drawable decoration) {
        this.decoration = decoration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (decoration != null) {
            int w = decoration.getIntrinsicWidth();
            decoration.setBounds(getWidth() - w, 0, getWidth(), decoration.getIntrinsicHeight());
            decoration.draw(canvas);
        }
    }
}
