package com.alrivik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A half disc in one colour: type 0 is the left half (its flat side on the right), type 1 the
 * right half; the disc's diameter is the view's height, so it rounds off a bar's ends.
 */
public class HalfCircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mType;

    public HalfCircleView(Context context) {
        super(context);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        if (mType == 1) {
            mOval.set(w - h, 0, w, h);
            canvas.drawArc(mOval, -90, 180, true, mPaint);
            canvas.drawRect(0, 0, Math.max(0, w - h / 2), h, mPaint);
        } else {
            mOval.set(0, 0, h, h);
            canvas.drawArc(mOval, 90, 180, true, mPaint);
            canvas.drawRect(Math.min(w, h / 2), 0, w, h, mPaint);
        }
    }
}
