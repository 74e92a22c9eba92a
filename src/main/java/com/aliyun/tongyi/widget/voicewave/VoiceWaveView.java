/*
 * Draws bars from three value lists, each bar's height a share of the padded height. start posts
 * mTick, which advances mShift and reposts itself every mDuration ms while mRunning holds. onDraw
 * rotates a copy of the body list by mShift, so the lists themselves keep their order. stop, also
 * called on detach, removes the pending tick and resets the shift.
 */
package com.aliyun.tongyi.widget.voicewave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row of vertical bars showing a voice input: the header bars, the body bars and the footer bars,
 * each value the bar's height in percent of the view's height. While started, the body bars shift
 * by one place every duration milliseconds, so the wave moves; stop puts them back.
 */
public class VoiceWaveView extends View {
    private final List<Integer> mHeader = new ArrayList<>();
    private final List<Integer> mBody = new ArrayList<>();
    private final List<Integer> mFooter = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final float mLineSpace;
    private long mDuration = 200;
    /**
     * How many places the body bars are rotated; mTick keeps it between 0 and the body size minus
     * 1.
     */
    private int mShift = 0;
    private boolean mRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Wraps around the body size: with 5 body values the shift goes 0, 1, 2, 3, 4, 0. An
            // empty body keeps it at 0, which avoids a modulo by zero.
            mShift = mBody.isEmpty() ? 0 : (mShift + 1) % mBody.size();
            invalidate();
            // Reposts itself, so one start gives a tick every mDuration ms until stop removes it.
            postDelayed(this, mDuration);
        }
    };

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Bars are 2 dp wide with 2 dp gaps, converted to pixels with the screen density.
        mLineWidth = 2 * density;
        mLineSpace = 2 * density;
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void addHeader(int value) {
        mHeader.add(value);
        requestLayout();
    }

    public void addBody(int value) {
        mBody.add(value);
        requestLayout();
    }

    public void addFooter(int value) {
        mFooter.add(value);
        requestLayout();
    }

    public void start() {
        // Prevents a second tick chain, which would make the wave move twice as fast.
        if (mRunning) {
            return;
        }
        mRunning = true;
        postDelayed(mTick, mDuration);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
        mShift = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mHeader.size() + mBody.size() + mFooter.size();
        // Each bar takes its width plus one gap. Example at density 2: 10 bars need ceil(10 * 8) =
        // 80 px plus padding. The wanted height is 12 bar widths.
        int wanted = (int) Math.ceil(count * (mLineWidth + mLineSpace)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
                resolveSize((int) (mLineWidth * 12) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Works on copies so rotating never reorders mBody. Collections.rotate moves each element
        // forward by mShift, e.g. body [1, 2, 3] with shift 1 is drawn as [3, 1, 2].
        List<Integer> values = new ArrayList<>(mHeader);
        List<Integer> body = new ArrayList<>(mBody);
        Collections.rotate(body, mShift);
        values.addAll(body);
        values.addAll(mFooter);
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = getPaddingTop() + height / 2;
        // Lines are drawn at their centre, so starting half a bar width in puts the first bar's
        // left edge on the padding.
        float x = getPaddingLeft() + mLineWidth / 2;
        for (int value : values) {
            // The value is a percent of the padded height, and a bar is never shorter than its
            // width, so a value of 0 still draws a round dot. Example: height 100 px and value 40
            // draw from centreY - 20 to centreY + 20.
            float half = Math.max(height * value / 100f, mLineWidth) / 2;
            canvas.drawLine(x, centerY - half, x, centerY + half, mPaint);
            x += mLineWidth + mLineSpace;
        }
    }
}
