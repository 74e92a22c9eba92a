package com.alrivik.ui.widget.rounded;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame whose children are cut to its rounded corners, each by its own radius in pixels. */
public class RoundedFrameLayout extends FrameLayout {
    private final RoundedClip mClip = new RoundedClip();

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
        mClip.setRadii(topLeft, topRight, bottomRight, bottomLeft);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = mClip.clip(canvas, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
