/*
 * Draws a ring as two filled circles: an outer disk in outerColor, then a smaller disk in
 * innerColor painted over it, leaving a band ringWidth pixels wide.
 */
package com.alrivik.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RingDrawable extends Drawable {
    private int ringWidth;
    private Paint paint;
    private int outerColor;
    private int innerColor;

    public RingDrawable(int ringWidth, int outerColor, int innerColor) {
        this.ringWidth = ringWidth;
        this.outerColor = outerColor;
        this.innerColor = innerColor;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        paint.setColor(outerColor);
        int w = this.getBounds().width();
        int h = this.getBounds().height();
        // Radius and centre come from the bounds' width and height only, not their left or top;
        // width 40 with ringWidth 4 gives an outer radius of 20 and an inner radius of 16.
        int r = w / 2;
        canvas.drawCircle(r, h / 2, r, paint);

        paint.setColor(innerColor);
        canvas.drawCircle(r, h / 2, r - ringWidth, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
