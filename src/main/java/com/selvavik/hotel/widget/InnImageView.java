/*
 * Draws the normal image, then the content description centred over it whenever one is set, then
 * an optional decoration pinned to the top right corner at its intrinsic size, so the decoration
 * lies above the text.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that draws its content description as a word over a placeholder, and a decoration (e.g. a badge) over its top right corner. */
public class InnImageView extends ImageView {

    private Drawable decoration;
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InnImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 sp, which follows the user's font scale.
        wordPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDecoration(Drawable decoration) {
        this.decoration = decoration;
        // Redraws at once, and null removes the decoration.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // With centre alignment x is the middle, and y centres the glyph box: height 100,
            // ascent -11 and descent 3 give a baseline of (100 + 11 - 3) / 2 = 54.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2, wordPaint);
        }
        if (decoration != null) {
            int w = decoration.getIntrinsicWidth();
            // A 200-wide view with a 40×30 decoration gets bounds 160, 0, 200, 30.
            decoration.setBounds(getWidth() - w, 0, getWidth(), decoration.getIntrinsicHeight());
            decoration.draw(canvas);
        }
    }
}
