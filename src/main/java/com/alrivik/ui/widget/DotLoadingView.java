/*
 * Draws a centered row of four dots and animates a fully opaque dot stepping left to right, with
 * the dots behind it fading in 25% alpha steps. Each onDraw paints every dot, advances mCountIndex
 * and schedules the next redraw, so the animation keeps running while the view is being drawn.
 */
package com.alrivik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

/**
 * ClassName:DotLoadingView
 * Description:点点点 loading view
 */
public class DotLoadingView extends View {
    private static transient ISurgeon $surgeonFlag;

    private int mDotWidth = ResHelper.dpToPx(getContext(), 6);
    private int mDotSpace = ResHelper.dpToPx(getContext(), 6);
    private int mDotCount = 4;

    /**
     * Row width for four dots and three gaps, e.g. 6 px dots and 6 px spacing give 42 px;
     * onSizeChanged centers this row.
     */
    private int mContainerWidth = mDotWidth * 4 + mDotSpace * (4 - 1);
    private int mStartX = 0;
    private int mStartY = 0;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAnimationDuration = 1600;
    /**
     * Frame counter; modulo mDotCount it selects the opaque dot.
     */
    private long mCountIndex;

    static {
        ReportUtil.addClassCallTime(75195759);
    }

    public DotLoadingView(Context context) {
        super(context);
        init();
    }

    public DotLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setColor(@ColorInt int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, color});
            return;
        }
        mPaint.setColor(color);
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        mPaint.setColor(Color.WHITE);
    }

    private void drawDot(Canvas canvas, int centerX, int now) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, canvas, centerX, now});
            return;
        }
        float alpha;

        long current = mCountIndex % mDotCount;
        if (current == now) {
            alpha = 1;
        } else {
            // Alpha drops 0.25 per position behind the current dot and wraps around: with current
            // 0, dot 3 gets (1 + 0.75) % 1 = 0.75, dot 2 gets 0.5 and dot 1 gets 0.25.
            alpha = (1 - (current - now) * 0.25f) % 1;
        }
        // This replaces the alpha of any color given to setColor.
        mPaint.setAlpha((int) (alpha * 255));
        canvas.drawCircle(centerX, mStartY, mDotWidth / 2, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mDotCount; i++) {
            drawDot(canvas, mStartX + i * (mDotWidth + mDotSpace), i);
        }
        mCountIndex++;
        // 1600 ms over four dots gives a 400 ms step and a full cycle every 1600 ms.
        postInvalidateDelayed(mAnimationDuration / mDotCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mStartX is the first dot's center: width 100 and a 42 px row give (100 − 42) / 2 + 3 =
        // 32, so the centers fall at 32, 44, 56 and 68.
        mStartX = (w - mContainerWidth) / 2 + mDotWidth / 2;
        mStartY = h / 2;
    }
}
