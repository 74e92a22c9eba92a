// Stand-in for the browser widget library's rounded frame (com.uc.widget.round): the app's own
// rounded frame (children cut to its corners) with the optional border that the AI picture
// result page's query card asks for.
package com.uc.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundedFrameLayout extends com.alrivik.ui.widget.rounded.RoundedFrameLayout {
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mStroke;
    private int mRadius;

    public RoundedFrameLayout(Context context) {
        super(context);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRadius(int radius) {
        mRadius = radius;
        super.setRadius(radius);
    }

    /** Draws (or not) a border of that width in pixels and colour along the rounded edge. */
    public void setStroke(boolean enable, float width, int color) {
        mStroke = enable;
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(width);
        mStrokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mStroke) {
            float half = mStrokePaint.getStrokeWidth() / 2f;
            mRect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mStrokePaint);
        }
    }
}
