package com.alrivik.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class SeekBarEx extends SimpleSeekBar {

    /**
     * The maximum horizontal distance between the last DOWN event and a MOVE event for the MOVE to be
     * considered a shaking.
     */
    static final float SHAKING_DELTA = 3.0F;

    /**
     * The default duration of slide animation (in ms)
     */
    static final long SLIDING_TIME = 500L;

    /** The last DOWN event */
    private MotionEvent mLastDownEvent;

    /** Animator that slides the progress to the touched position */
    private ValueAnimator mAnim;

    /** Support slide animation */
    private boolean mEnableSlideAnimation = true;

    /** The thumb that was set last time */
    private Drawable mOldCustomThumb;

    /**
     * @param context the Application's context
     */
    public SeekBarEx(Context context) {
        super(context);
    }

    /**
     * Check whether the given event is considered as a shaking
     *
     * @return true if it is considered as a shaking
     */
    private boolean isShaking(MotionEvent e) { 
        // The DOWN event is kept as the reference point for later MOVEs.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (mLastDownEvent != null) {
                mLastDownEvent.recycle();
            }
            mLastDownEvent = MotionEvent.obtain(e);
        } else if (!flag) {
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                // This needs a DOWN to have been seen first. Otherwise mLastDownEvent is null.
                float dx = Math.abs(e.getX() - mLastDownEvent.getX());
                if (dx <= SHAKING_DELTA) {
                    flag = true;
                    return true;
                }
            }
        }
        flag = false;
        return false;
    }

    private boolean flag;

    /**
     * @see #setSlideAnimationEnable(boolean)
     * @return true if user enable slide animation
     */
    private boolean isSlideAnimationEnable() {
        return mEnableSlideAnimation;
    }

    private void trackTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN
                && event.getAction() != MotionEvent.ACTION_MOVE) {
            return;
        }

        if (isShaking(event)) {
            return;
        }

        // cancel running animation
        if (mAnim != null && mAnim.isRunning()) {
            mAnim.cancel();
        }

        int progress = (int) calculateProgress(event);
        // Only DOWN animates. MOVE jumps straight to the finger so dragging follows without lag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isSlideAnimationEnable()) {
                mAnim = ValueAnimator.ofInt(getProgress(), progress);
                mAnim.setDuration(SLIDING_TIME);
                mAnim.setInterpolator(getSlideAnimationInterpolator());
                mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int animationField = ((Integer) valueAnimator.getAnimatedValue());
                        setProgress(animationField);
                    }
                });
                mAnim.start();
            } else {
                setProgress(progress);
            }
        } else {
            setProgress(progress);
        }
    }

    /**
     * Calculate the progress from MotionEvent
     */
    protected float calculateProgress(MotionEvent event) {
        int width = getWidth();
        // With width 200 and 10px padding on each side, available is 180. Then x=100 gives scale
        // 0.5, and with max 100 that is progress 50.
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = (int) event.getX();
        float scale;
        if (x < getPaddingLeft()) {
            scale = 0.0f;
        } else if (x > width - getPaddingRight()) {
            scale = 1.0f;
        } else {
            scale = (x - getPaddingLeft()) / (float) available;
        }
        float max = getMax();
        float fProgress = 0.0f + scale * max;
        if (fProgress < 0) {
            fProgress = 0.0f;
        } else if (fProgress > max) {
            fProgress = max;
        }
        return fProgress;
    }

    /**
     * Get the slide animation interpolator
     * @return interpolator
     */
    protected Interpolator getSlideAnimationInterpolator() {
        return new DecelerateInterpolator(2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        trackTouchEvent(event);
        // Consuming every enabled event keeps the MOVE events of the gesture coming to this view.
        return true;
    }

    /**
     * Enable the slide animation or not.
     *
     * @param enableSlideAnimation enable slide animation
     */
    public void setSlideAnimationEnable(boolean enableSlideAnimation) {
        mEnableSlideAnimation = enableSlideAnimation;
    }

    @Override
    public void setThumb(Drawable thumb) {
        // The first thumb keeps its own bounds and becomes the reference for later ones.
        if (mOldCustomThumb == null) {
            mOldCustomThumb = thumb;
            super.setThumb(thumb);
            return;
        }
        Rect oldCustomThumbSize = mOldCustomThumb.getBounds();
        int newCustomContentWidth = thumb.getIntrinsicWidth();
        int newCustomContentHeight = thumb.getIntrinsicHeight();
        Rect newBound = new Rect();
        // Centers the new thumb on the old thumb's center. For old bounds (0,0,40,40) and a 20x20
        // thumb, the new bounds are (10,10,30,30).
        newBound.left = (oldCustomThumbSize.left + oldCustomThumbSize.right - newCustomContentWidth) / 2;
        newBound.top = (oldCustomThumbSize.top + oldCustomThumbSize.bottom - newCustomContentHeight) / 2;
        newBound.right = newBound.left + newCustomContentWidth;
        newBound.bottom = newBound.top + newCustomContentHeight;
        thumb.setBounds(newBound);
        super.setThumb(thumb);
        mOldCustomThumb = thumb;
    }
}
