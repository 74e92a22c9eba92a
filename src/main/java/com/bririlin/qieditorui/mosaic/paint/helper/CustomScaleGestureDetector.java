/*
 * It is fed every MotionEvent of the view; each event recomputes focus and span, and the fields
 * carry the gesture between events, taking the listener through onScaleBegin, repeated onScale and
 * onScaleEnd.
 */
package com.bririlin.qieditorui.mosaic.paint.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

/**
 * A two-finger scale detector whose span slop and minimum span can be set (the painting view sets
 * both to 1 so that a pinch scales at once): the span is the pointers' spread around their focus,
 * the scale factor the ratio of the current span to the one last reported.
 */
public class CustomScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(@NonNull CustomScaleGestureDetector detector);

        boolean onScaleBegin(@NonNull CustomScaleGestureDetector detector);

        void onScaleEnd(@NonNull CustomScaleGestureDetector detector);
    }

    private final OnScaleGestureListener mListener;
    private int mSpanSlop;
    private int mMinSpan;
    private float mFocusX;
    private float mFocusY;
    private float mCurrSpan;
    private float mPrevSpan;
    private float mInitialSpan;
    private boolean mInProgress;

    public CustomScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        mListener = listener;
        // Defaults until the setters run: twice the touch slop before a pinch begins, and 27 dp in
        // pixels as the smallest span that counts.
        mSpanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        mMinSpan = (int) (27 * context.getResources().getDisplayMetrics().density);
    }

    public void setSpanSlop(int spanSlop) {
        mSpanSlop = spanSlop;
    }

    public void setMinSpan(int minSpan) {
        mMinSpan = minSpan;
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public float getFocusX() {
        return mFocusX;
    }

    public float getFocusY() {
        return mFocusY;
    }

    public float getScaleFactor() {
        // 1 before any span is recorded; otherwise prev 100 and curr 120 give 1.2.
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1f;
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final boolean streamComplete = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // A new DOWN or the stream's end closes any gesture; UP and CANCEL return here without
        // measuring.
        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            if (mInProgress) {
                mListener.onScaleEnd(this);
                mInProgress = false;
                mInitialSpan = 0;
            }
            if (streamComplete) {
                return true;
            }
        }
        final boolean configChanged = action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN;
        // The lifting pointer is left out, so focus and span are those of the pointers that stay.
        final int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        final int count = event.getPointerCount();
        final int div = skipIndex >= 0 ? count - 1 : count;
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < count; i++) {
            if (i != skipIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
        }
        final float focusX = sumX / div;
        final float focusY = sumY / div;
        float devX = 0;
        float devY = 0;
        for (int i = 0; i < count; i++) {
            if (i != skipIndex) {
                devX += Math.abs(event.getX(i) - focusX);
                devY += Math.abs(event.getY(i) - focusY);
            }
        }
        // Twice the mean distance from the focus on each axis, combined: (0,0) and (100,0) give
        // focus (50,0), devX 100, 100/2*2 = 100, span 100.
        final float span = (float) Math.hypot(devX / div * 2, devY / div * 2);

        final boolean wasInProgress = mInProgress;
        mFocusX = focusX;
        mFocusY = focusY;
        // The gesture ends when fingers come closer than mMinSpan or a pointer is added or lifted;
        // mInitialSpan takes the span so the slop counts from here.
        if (mInProgress && (span < mMinSpan || configChanged)) {
            mListener.onScaleEnd(this);
            mInProgress = false;
            mInitialSpan = span;
        }
        if (configChanged) {
            // After a pointer change all spans restart at the new span, so the factor does not
            // jump with the changed finger set.
            mPrevSpan = mCurrSpan = mInitialSpan = span;
        }
        // wasInProgress lets a gesture ended by a pointer change begin again without passing the
        // slop; onScaleBegin returning false keeps it from starting.
        if (!mInProgress && span >= mMinSpan && (wasInProgress || Math.abs(span - mInitialSpan) > mSpanSlop)) {
            mPrevSpan = mCurrSpan = span;
            mInProgress = mListener.onScaleBegin(this);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            mCurrSpan = span;
            if (mInProgress && mListener.onScale(this)) {
                // mPrevSpan advances only when onScale accepts, so declined changes add up: prev
                // 100, a declined 110, then 120 give 1.2.
                mPrevSpan = mCurrSpan;
            }
        }
        return true;
    }
}
