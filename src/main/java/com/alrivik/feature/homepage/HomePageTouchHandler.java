/*
 * Turns raw homepage touch events into one of three gestures, a pull down, a pull up or a leftward
 * horizontal slide, and reports each one's begin, change and end to a PullCallback. ACTION_DOWN
 * clears the flags, records the start point and decides whether vertical pulls and sliding are
 * allowed. Each move can lock in at most one gesture once it passes the paging slop along a
 * dominant axis. Release reports the end, with x velocity for slides, then resets.
 * onTouchEventFallback takes moves and releases without a down and measures them from the last
 * recorded start point.
 */
package com.alrivik.feature.homepage;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.alrivik.startup.mode.StartUpModeCmsModel;
import com.ucweb.common.util.ContextManager;

/**
 * 只负责触摸逻辑判断
 */
public class HomePageTouchHandler {

    private float downX;
    private float downY;
    private boolean isPullDown = false;
    private boolean isPullUp = false;
    private boolean isSliding = false; // 水平滑动
    private boolean isPullingFromTop = false; // 起点在可下拉起始位置之上时为true，此时不处理上下拉
    private boolean isCancelled = false;
    private float touchSlop;
    /**
     * Obtained on ACTION_DOWN, then recycled and set to null on release, so moves without a down
     * are not tracked for velocity.
     */
    private VelocityTracker velocityTracker = null;
    private PullCallback pullCallback;
    private boolean isSlideEnabled = true; // 左右滑动是否开启

    public HomePageTouchHandler() {
        // Paging slop from ViewConfiguration, in pixels scaled for the display density.
        touchSlop = ViewConfiguration.get(ContextManager.getApplicationContext()).getScaledPagingTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is compared unmasked, so multi-touch pointer actions match no case and leave
        // the state unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isCancelled = false;
                isPullDown = false;
                isPullUp = false;
                isSliding = false;
                downX = event.getX();
                downY = event.getY();
                // 判断当前起始位置是否允许下拉
                isPullingFromTop = downY < (pullCallback != null ? pullCallback.getCanPullStartY() : 200);

                // 左右滑动是否开启
                isSlideEnabled = downX < HomePageHelper.getSlideBoundaryX() &&
                        StartUpModeCmsModel.INSTANCE.getStartUpMode() != 1;
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                handleRelease(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                handleMove(event);
                break;
            }
        }
        // Only a pull down or a slide claims the event; a pull up is reported to the callback but
        // returns false.
        return isPullDown || isSliding;
    }

    private void handleMove(MotionEvent event) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        float x = event.getX();
        float y = event.getY();
        float offsetY = y - downY;
        float offsetX = x - downX;
        float offsetX2 = x - downX;
        float offsetY2 = y - downY;
        if (!isPullDown && !isPullUp && !isSliding && !isCancelled) {
            // Vertical movement must pass the slop and be more than twice the horizontal. With
            // slop 16, dy=40 and dx=15 starts a pull down (40>30), while dx=25 does not (40<50).
            if (!isPullingFromTop && offsetY > touchSlop && Math.abs(offsetY2) > Math.abs(offsetX2) * 2) {
                if (pullCallback != null) {
                    pullCallback.onPullDownBegin();
                }
                isPullDown = true;
            }
            if (!isPullingFromTop && offsetY < -touchSlop && Math.abs(offsetY2) > Math.abs(offsetX2) * 2) {
                if (pullCallback != null) {
                    pullCallback.onPullUpBegin();
                }
                isPullUp = true;
            }
            // 水平滑动
            if (!isPullDown && !isPullUp &&
                    -offsetX > touchSlop && isSlideEnabled && Math.abs(offsetX2) > Math.abs(offsetY2) * 3) {
                if (pullCallback != null) {
                    pullCallback.onSlideBegin();
                }
                isSliding = true;
            }
        }
        // Once a gesture is locked, each move reports the total offset from the down point, not a
        // per-move delta.
        if (pullCallback != null && !isCancelled) {
            if (isPullDown) {
                pullCallback.onPullDownChanged(offsetY);
            } else if (isPullUp) {
                pullCallback.onPullUpChanged(offsetY);
            } else if (isSliding) {
                pullCallback.onSlideChanged(offsetX);
            }
        }
    }

    private void handleRelease(MotionEvent event) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        if (pullCallback != null && !isCancelled) {
            if (!isPullingFromTop) {
                if (isPullDown) {
                    pullCallback.onPullDownEnd();
                } else if (isPullUp) {
                    pullCallback.onPullUpEnd();
                }
            }
            if (!isPullDown && !isPullUp && isSliding) {
                float xVelocity = 0;
                if (velocityTracker != null) {
                    // Units of 1000 give pixels per second, so a leftward fling gives a negative
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    xVelocity = velocityTracker.getXVelocity();
                }
                pullCallback.onSlideEnd(xVelocity);
            }
        }
        isPullDown = false;
        isPullUp = false;
        isSliding = false;
        isCancelled = false;
        // Restores sliding from the start-up mode alone, without the boundary check; the next
        // ACTION_DOWN works it out again, but fallback events before then use this value.
        isSlideEnabled = StartUpModeCmsModel.INSTANCE.getStartUpMode() != 1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

    }

    /**
     * ACTION_OUTSIDE is handled like a move. With no earlier ACTION_DOWN there is no velocity
     * tracker, so a slide ends with velocity 0.
     */
    public boolean onTouchEventFallback(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_OUTSIDE: {
                handleMove(event);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                handleRelease(event);
                break;
            }
        }
        return isPullDown || isSliding;
    }

    public void setPullCallback(PullCallback pullCallback) {
        this.pullCallback = pullCallback;
    }

    public void cancelTouch() {
        // Stops begin, change and end callbacks until the next ACTION_DOWN or release. A gesture
        // already locked still makes the return value true until release.
        isCancelled = true;
    }

    public interface PullCallback {
        void onSlideBegin();

        void onSlideChanged(float deltaX);

        void onSlideEnd(float velocity);

        void onPullDownBegin();

        void onPullDownChanged(float deltaY);

        void onPullDownEnd();

        void onPullUpBegin();

        void onPullUpChanged(float deltaY);

        void onPullUpEnd();

        /**
         * Y in event coordinates; a down above it turns off vertical pulls for that gesture.
         */
        int getCanPullStartY();
    }
}
