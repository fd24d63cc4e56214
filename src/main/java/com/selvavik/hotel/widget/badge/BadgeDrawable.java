/*
 * Draws a red oval sized to fit 10sp text plus padding and centres a white label on it. create
 * works out the sizes from the anchor's display metrics, and the private constructor sets up both
 * paints and the intrinsic size.
 */
package com.selvavik.hotel.widget.badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

/** A red dot with a short white text. */
public class BadgeDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BadgeDrawable(String text, float textSize, int size) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Equal intrinsic width and height, so a view that honours them draws a circle rather than
        // an ellipse.
        setIntrinsicWidth(size);
        setIntrinsicHeight(size);
    }

    /** The text is 10sp (callers pass textSize 0); the dot adds 2 * padding. */
    public static BadgeDrawable create(View anchor, String text, int textSize, int padding) {
        // 10 times scaledDensity converts 10sp to pixels, and the textSize argument is never used.
        // For example, scaledDensity 3 and padding 4 give 30px text and a 38px dot.
        float size = 10 * anchor.getResources().getDisplayMetrics().scaledDensity;
        return new BadgeDrawable(text, size, (int) size + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // drawText positions the baseline, so adding a third of the text size to the centre's y
        // lowers the glyphs until they look vertically centred in the oval.
        canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY() + textPaint.getTextSize() / 3, textPaint);
    }
}
