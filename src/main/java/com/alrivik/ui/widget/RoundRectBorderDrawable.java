/*
 * Draws a filled round rectangle and then the same shape as a stroke on top, so the frame covers
 * the fill's outer edge; setAlpha and setColorFilter apply to both paints.
 */
package com.alrivik.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A round rectangle filled with one colour and framed by a stroke of another (a selected card's frame). */
public class RoundRectBorderDrawable extends Drawable {
    private final float mRadius;
    private final float mStrokeWidth;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public RoundRectBorderDrawable(int radius, int fillColor, float strokeWidth, int strokeColor) {
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        mFillPaint.setColor(fillColor);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(strokeWidth);
        mStrokePaint.setColor(strokeColor);
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke straddles its path, so insetting by half its width keeps it inside the
        // bounds: a 100 by 40 bound with a 2 px stroke gives the rect 1,1 to 99,39.
        float inset = mStrokeWidth / 2;
        mRect.set(getBounds());
        mRect.inset(inset, inset);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mFillPaint);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mStrokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mStrokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mStrokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, since the colours may carry alpha and the rounded corners
        // leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
