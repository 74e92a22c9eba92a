/*
 * Wraps a single child in a vertical layout and lets the user drag it downward when the subclass
 * reports isReadyForPull. The offset is shown by scrolling the wrapper to a negative Y.
 * onInterceptTouchEvent decides when a downward drag starts and takes it from the child.
 * onTouchEvent feeds the movement into pullEvent, which adds growing resistance, and releasing
 * calls play to animate the scroll back to zero. The two touch handlers share mIsBeingDragged and
 * the last touch coordinates.
 */
package com.alrivik.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

public abstract class AbstractPull2PlayViewWrapper extends LinearLayout {
    /**
     * Length in milliseconds of the animation back to scroll 0.
     */
    private static final long PLAY_ANIMATION_DURATION = 330;
    private static final float MIN_TOUCH_SLOP = 5;
    /**
     * Fraction of the view height at which the pull resistance reaches a full stop.
     */
    private static final float OVER_SCROLL_DIST_FACTOR = 0.2f;
    private ValueAnimator mPlayAnimator;
    private float mLastMotionY;
    private float mLastMotionX;
    private float mTouchSlop;
    private boolean mIsBeingDragged;
    private boolean mEnablePullToPlayEnabled;
    private View mPullableView;



    public interface Pullable {
        boolean isReadyForPull();
    }

    /**
     * The subclass decides whether a downward pull may begin; this gates both interception and the
     * handling of requests to disallow it.
     */
    public abstract boolean isReadyForPull();

    public AbstractPull2PlayViewWrapper(Context context, View child) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setClipToPadding(false);
        setEnablePullToPlay(true);
        mPullableView = child;
        addView(child, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        // The slop never drops below 5 pixels, even on low-density screens.
        mTouchSlop = Math.max(mTouchSlop,MIN_TOUCH_SLOP);
    }

    protected View getPullableView(){
        return mPullableView;
    }

    private boolean isPlaying() {
        return mPlayAnimator != null && mPlayAnimator.isRunning();
    }
    private boolean isPullToPlayEnabled() {
        return mEnablePullToPlayEnabled;
    }

    private void play() {
        // There is nothing to restore at scroll 0, and a running return animation is not
        // restarted.
        if (getScrollY() == 0 || isPlaying()) {
            return;
        }

        if (mPlayAnimator == null) {
            mPlayAnimator = new ValueAnimator();
            mPlayAnimator.setDuration(PLAY_ANIMATION_DURATION);
            mPlayAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mPlayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int v = (int) animation.getAnimatedValue();
                    setScrollY(v);
                }
            });
        }
        // The values are reset on every call so the animation starts from the current offset.
        mPlayAnimator.setIntValues(getScrollY(),0);
        mPlayAnimator.start();
    }


    private void pullEvent(float newScrollValue) {
        // Only negative offsets, where the content is pulled down, are handled.
        if (getScrollY() > 0) return;
        float maxOverScrollValue = getOverScrollDist();
        // The resistance factor falls linearly from 1 at rest to 0 at the maximum offset. With a
        // height of 1000 the maximum is 200. At scroll -100 the factor is 0.5, so a 20-pixel
        // downward move scrolls to -110 and a 20-pixel upward move scrolls to -90.
        final float emptyEmphasis = Math.min(
                1f,
                1f - Math.abs(getScrollY()) / maxOverScrollValue);
        float scaledScrollValue = emptyEmphasis * newScrollValue;
        // Clamped at 0 so an upward drag cannot scroll the content past its resting position.
        setScrollY(Math.min(0, Math.round(getScrollY() - Math.round(scaledScrollValue))));
    }

    protected float getOverScrollDist(){
      return getHeight() * OVER_SCROLL_DIST_FACTOR;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToPlayEnabled()) {
            return false;
        }
        final int action = event.getAction();

        // A finished gesture clears the drag state and is never intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once dragging, every later event of the gesture is taken from the child.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if(action != MotionEvent.ACTION_DOWN){
            if(action == MotionEvent.ACTION_MOVE && isReadyForPull()){
                final float y = event.getY();
                final float x = event.getX();
                final float diff, oppositeDiff, absDiff;
                diff = y - mLastMotionY;
                oppositeDiff = x - mLastMotionX;
                absDiff = Math.abs(diff);
                final float oppositeAbsDiff = Math.abs(oppositeDiff);
                // A drag starts only for a downward move past the slop that is more than twice as
                // vertical as horizontal. The last position is updated only here, so the distance
                // is measured from the down point and small moves add up.
                if (diff > 0 && absDiff > mTouchSlop && absDiff > oppositeAbsDiff * 2&&
                        !(oppositeAbsDiff > mTouchSlop && oppositeAbsDiff > absDiff * 2)) {
                    mLastMotionY = y;
                    mLastMotionX = x;
                    mIsBeingDragged = true;
                }
            }
        }else{
            mLastMotionY = event.getY();
            mLastMotionX = event.getX();
            mIsBeingDragged = false;

        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToPlayEnabled()) {
            return false;
        }

        // A down that starts at a screen edge is ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                // Ending a drag animates the content back; otherwise the event is not consumed.
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    play();
                    return true;
                }
                return false;

            case MotionEvent.ACTION_DOWN:
                // When a down reaches this view directly and a pull is possible, the view claims
                // the gesture and records the start point.
                if (isReadyForPull()) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    // Passes the change since the previous event, not since the down, so pullEvent
                    // applies resistance step by step.
                    final float newScrollValue = event.getY() - mLastMotionY;
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent(newScrollValue );
                    return true;
                }
                break;
        }
        return false;
    }

    public void setEnablePullToPlay(boolean enable) {
        mEnablePullToPlayEnabled = enable;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // While a pull is possible, a child's request to block interception is dropped so the
        // wrapper can still take over a downward drag.
        if (disallowIntercept && isReadyForPull()) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
