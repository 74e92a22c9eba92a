package com.alrivik.ui.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel with a soft shadow: its content stands inset by the shadow's reach (the limit) on a
 * rounded background, and the shadow is drawn below it, moved down by the offset.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mCornerRadius;
    private float mShadowOffsetY;
    private float mShadowLimit;
    /** Each corner's own radius (left top, right top, right bottom, left bottom), when set. */
    private float[] mCornerRadii;
    private final android.graphics.Path mPath = new android.graphics.Path();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mShadowPaint.setColor(0x1A000000);
        mBgPaint.setColor(0xffffffff);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setShadowOffsetY(float offsetY) {
        mShadowOffsetY = offsetY;
        invalidate();
    }

    public void setShadowOffsetY(int offsetY) {
        setShadowOffsetY((float) offsetY);
    }

    /** How far the shadow reaches beyond the panel: the content is inset by as much. */
    public void setShadowLimit(float limit) {
        mShadowLimit = limit;
        int pad = (int) limit;
        setPadding(pad, pad, pad, pad);
        mShadowPaint.setMaskFilter(limit > 0 ? new BlurMaskFilter(limit / 2, BlurMaskFilter.Blur.NORMAL) : null);
        invalidate();
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
        invalidate();
    }

    /**
     * Rounds each corner by its own radius: the panel's two right corners, then its two left ones
     * (a panel folded at a screen edge keeps round corners on its side that shows).
     */
    public void setSpecialCorner(int rightTop, int leftTop, int rightBottom, int leftBottom) {
        mCornerRadii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        invalidate();
    }

    public void setBgColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(mShadowLimit, mShadowLimit + mShadowOffsetY, getWidth() - mShadowLimit,
                getHeight() - mShadowLimit + mShadowOffsetY);
        if (mCornerRadii != null) {
            mPath.reset();
            mPath.addRoundRect(mRect, mCornerRadii, android.graphics.Path.Direction.CW);
            canvas.drawPath(mPath, mShadowPaint);
            mPath.offset(0, -mShadowOffsetY);
            canvas.drawPath(mPath, mBgPaint);
            super.onDraw(canvas);
            return;
        }
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mShadowPaint);
        mRect.offset(0, -mShadowOffsetY);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBgPaint);
        super.onDraw(canvas);
    }
}
