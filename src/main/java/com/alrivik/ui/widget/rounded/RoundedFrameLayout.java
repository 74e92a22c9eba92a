package com.alrivik.ui.widget.rounded;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame whose children are cut to its rounded corners, each by its own radius in pixels. */
public class RoundedFrameLayout extends FrameLayout {
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedFrameLayout(Context context) {
        super(context);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        setRadius(radius, radius, radius, radius);
    }

    /** The radii clockwise from the top left corner. */
    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        int[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            mRadii[2 * i] = r[i];
            mRadii[2 * i + 1] = r[i];
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
