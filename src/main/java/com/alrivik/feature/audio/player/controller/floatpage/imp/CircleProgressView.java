/*
 * Draws one round-capped stroke arc whose sweep is curPos over max of a full circle, starting at
 * startAngle in Canvas degrees, clockwise from three o'clock. Each setter stores its value and
 * invalidates, so the next onDraw uses it.
 */
package com.alrivik.feature.audio.player.controller.floatpage.imp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The audio float ball's ring: an arc from the start angle over the played part (curPos of max). */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int width;
    private int startAngle;
    private int max = 100;
    private int curPos;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The ring's outer size in pixels (the view's own size where none is set). */
    public void setWidth(int width) {
        this.width = width;
        invalidate();
    }

    public void setArcWidth(int arcWidth) {
        paint.setStrokeWidth(arcWidth);
        invalidate();
    }

    public void setColor(int color) {
        // Paint.setColor replaces the alpha with the color's own, so the current alpha is saved
        // and restored; setColor and setPaintAlpha can be called in either order.
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        invalidate();
    }

    public void setPaintAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of zero or less draws nothing, which also avoids dividing by zero below.
        if (max <= 0) {
            return;
        }
        // A width of zero or less falls back to the smaller side of the view, with the ring
        // centred in it.
        float size = width > 0 ? width : Math.min(getWidth(), getHeight());
        // The oval is inset by half the stroke width so the whole stroke fits inside size.
        float inset = paint.getStrokeWidth() / 2;
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // Example: curPos 30 of max 120 sweeps 90 degrees. A negative position draws nothing, and
        // a position past max draws the full circle.
        float sweep = 360f * Math.max(0, Math.min(curPos, max)) / max;
        canvas.drawArc(oval, startAngle, sweep, false, paint);
    }
}
