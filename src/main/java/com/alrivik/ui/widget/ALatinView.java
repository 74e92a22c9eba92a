/*
 * Draws a bitmap through a mesh of roughly 5-pixel cells and animates the vertices toward the
 * view's top-right corner, squeezing the image into it. onSizeChanged sizes the grid, and
 * initPoints fills two interleaved x,y vertex arrays: one keeps the undeformed grid and the other
 * is rewritten during animation. suckIn starts a linear ValueAnimator whose frames call
 * updateProgress. updateProgress moves the vertices by the distance covered under constant
 * acceleration since the start time, and the view then redraws with drawBitmapMesh. The listener
 * is told when the animator ends.
 */
package com.alrivik.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ALatinView extends View {
    /**
     * Acceleration in pixels per second squared; it sets both the per-frame travel distance and
     * the total duration.
     */
    static final double DEFAULT_ACCELERATION = 1600;
    /**
     * Undeformed vertex positions as x,y pairs, row by row; copied back into mTransformPoints
     * before each run.
     */
    private float[] mOriginalPoints;
    private float[] mTransformPoints;
    /**
     * Mesh columns and rows; the vertex arrays hold (mHCount + 1) * (mVCount + 1) pairs, a count
     * drawBitmapMesh requires to match.
     */
    private int mHCount;
    private int mVCount;
    private int mImageWidth;
    private int mImageHeight;
    private Bitmap mImageBitmap;

    private double mAcceleration = DEFAULT_ACCELERATION;
    /**
     * Wall-clock start of the current run; updateProgress measures elapsed time from it rather
     * than reading the animated value.
     */
    private long mStartTime;
    private ValueAnimator mAnimator;

    public interface Listener {
        void onSuckInEnd();
    }

    private Listener mListener;

    public ALatinView(Context context) {
        super(context);
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    public void setImage(Bitmap bm) {
        mImageBitmap = bm;
    }

    /**
     * Rebuilds the undeformed grid for the current size without stopping a running animation.
     */
    public void reset() {
        initPoints();
        invalidate();
    }

    public void setAcceleration(double a) {
        mAcceleration = a;
    }

    private double getAcceleration() {
        return mAcceleration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the bitmap's exact size and ignores the parent's constraints, so mesh and bitmap
        // line up one to one.
        if (mImageBitmap != null) {
            setMeasuredDimension(mImageBitmap.getWidth(), mImageBitmap.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mImageWidth = getWidth();
        mImageHeight = getHeight();
        // One mesh cell per 5 pixels; a 300x400 view gives 60 by 80 cells and 61 * 81 vertices.
        mHCount = mImageWidth / 5;
        mVCount = mImageHeight / 5;
        initPoints();
    }

    private void initPoints() {
        int count = (mHCount + 1) * (mVCount + 1) * 2;
        mTransformPoints = new float[count];
        mOriginalPoints = new float[count];
        int index = 0;
        for (int y = 0; y <= mVCount; y++) {
            float fy = mImageHeight * y / (float) mVCount;
            for (int x = 0; x <= mHCount; x++) {
                float fx = mImageWidth * x / (float) mHCount;
                mOriginalPoints[index * 2] = fx;

                mOriginalPoints[index * 2 + 1] = fy;
                mTransformPoints[index * 2] = fx;
                mTransformPoints[index * 2 + 1] = fy;
                index += 1;
            }
        }
    }

    /**
     * Time to cover the diagonal from rest at constant acceleration, t = sqrt(2s / a). For 300x400
     * the diagonal is 500, so with 1600 the time is sqrt(0.625) ≈ 0.79 s, returned as 790 ms.
     */
    public long getSuckInDuration() {
        int w = getWidth();
        int h = getHeight();
        double diagonal = Math.sqrt(w * w + h * h);
        double time = Math.sqrt(2 * diagonal / getAcceleration());
        return (long) (time * 1000);
    }


    private void updateProgress() {
        // Elapsed seconds since suckIn.
        double time = (System.currentTimeMillis() - mStartTime) / 1000.0;
        final int w = getWidth();
        // The target point is the top-right corner (w, 0).
        final int h = 0;
        int index = 0;
        boolean flag = false;
        for (; index < mTransformPoints.length; index += 2) {
            float tdx = Math.abs(mOriginalPoints[index] - w);
            float tdy = Math.abs(mOriginalPoints[index + 1] - h);
            // Distance travelled so far, s = a t² / 2, which is the same for every vertex.
            double s = 0.5 * getAcceleration() * time * time;
            float sinX = 0;
            float sinY = 0;
            double dist = Math.sqrt(tdx * tdx + tdy * tdy);
            if (dist != 0) {
                // Scales each vertex's offset from the target by 1 - s/dist, so it moves s pixels
                // along the straight line to the corner. In a 300-wide view, the vertex at (0, 0)
                // has dist 300 and at s = 150 lands at (150, 0). A vertex already on the target
                // keeps a factor of 0 and stays there.
                double sin = 1 - s / dist;
                sinX = (float) sin;
                sinY = (float) sin;
            }
            float cx = w - tdx * sinX;
            float cy = tdy * sinY - h;
            mTransformPoints[index] = cx;
            mTransformPoints[index + 1] = cy;
            if (index == mTransformPoints.length - 1 &&
                    (Math.abs(cx - w) < 0.00000001) &&
                    (Math.abs(cy - h) < 0.00000001)) {
                flag = true;
            }
        }
        if (flag) {
            cancelAnimator();
        }
    }

    // for animator
    public boolean isSuckingIn() {
        return mAnimator != null && mAnimator.isRunning();
    }

    private void clearPoints() {
        if (mOriginalPoints != null && mTransformPoints != null)
            System.arraycopy(mOriginalPoints, 0, mTransformPoints, 0, mOriginalPoints.length);
    }

    public void suckIn() {
        // Repeat calls are ignored while a run is in progress.
        if (isSuckingIn()) return;
        // Restores the undeformed grid so each run starts from the full image.
        clearPoints();
        // The animator is built once, and its duration is refreshed from the current size and
        // acceleration on every call.
        if (mAnimator == null) {
            // The animated 1 to 0 value is never read; the animator only supplies frames and a
            // fixed duration.
            mAnimator = ValueAnimator.ofFloat(1, 0);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateProgress();
                    ALatinView.this.invalidate();
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android also delivers onAnimationEnd after cancel, so the listener hears
                    // about both finished and cancelled runs.
                    notifyEnd();
                }
            });
        }
        mAnimator.setDuration(getSuckInDuration());
        mStartTime = System.currentTimeMillis();
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();

        }
    }

    protected void notifyEnd() {
        if (mListener != null)
            mListener.onSuckInEnd();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Nothing is drawn without a live bitmap, since a recycled one cannot be drawn.
        if (mImageBitmap == null || mImageBitmap.isRecycled()) {
            return;
        }
        // Draws mHCount by mVCount cells using the current, possibly deformed, vertex positions.
        canvas.drawBitmapMesh(mImageBitmap, mHCount, mVCount, mTransformPoints, 0, null, 0, null);
    }


}
