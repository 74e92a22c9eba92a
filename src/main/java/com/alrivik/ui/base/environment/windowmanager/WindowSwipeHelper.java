package com.alrivik.ui.base.environment.windowmanager;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.alrivik.ui.base.environment.windowmanager.windowswipe.LeftToRightState;
import com.alrivik.ui.base.environment.windowmanager.windowswipe.SwipeState;
import com.alrivik.ui.base.environment.windowmanager.windowswipe.TopToBottomState;

/**
 * Closes a window by swiping it away: a drag in the swipe direction that its state allows moves
 * the window along; let go past a third of its size, or flung faster than maxSwipeSpeed, it asks
 * the window's callbacks to let it go (onWindowExitEvent); otherwise it springs back.
 */
public class WindowSwipeHelper {
    public static final int DIRECTION_LEFT_TO_RIGHT = 1;
    public static final int DIRECTION_TOP_TO_BOTTOM = 2;

    /** A view inside a window that scrolls sideways: the swipe starts on it only at its left edge. */
    public interface IScrollable {
        boolean isLeftEdge();
    }

    /** How far a top-to-bottom swipe may go: the height that can be dragged. */
    public abstract static class SwipeConfig {
        public int getScrollableHeight() {
            return 0;
        }
    }

    public int swipeDirection = DIRECTION_LEFT_TO_RIGHT;
    /** Pixels a second past which a release closes the window whatever the distance. */
    public float maxSwipeSpeed = 3000f;

    private AbsWindow mWindow;
    private SwipeState mState;
    private SwipeConfig mConfig;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    private boolean mDragging;
    private float mOffset;

    /**
     * The states of a window that moves by scrolling: a helper of its own sets
     * them; the window then follows a drag down or to the right by its scroll, and a release
     * scrolls it back or away as its state says (away closes it).
     */
    protected TopToBottomState topToBottomState;
    protected LeftToRightState leftToRightState;
    /** The longest scroll back or away, in milliseconds. */
    public int scrollDuration = 300;
    private Scroller mScroller;
    private SwipeState mCurrentState;
    private int mStartScrollX;
    private int mStartScrollY;
    private boolean mLeaving;

    public WindowSwipeHelper(AbsWindow window) {
        mWindow = window;
        mTouchSlop = ViewConfiguration.get(window.getContext()).getScaledTouchSlop();
    }

    public void attachWindow(AbsWindow window) {
        mWindow = window;
        window.setSwipeHelper(this);
        if (mState != null) {
            mState.setWindowView(window);
        }
    }

    public void setSwipeState(SwipeState state) {
        mState = state;
        state.setWindowView(mWindow);
    }

    public void setSwipeConfig(SwipeConfig config) {
        mConfig = config;
    }

    private SwipeState state() {
        if (mState == null) {
            setSwipeState(swipeDirection == DIRECTION_TOP_TO_BOTTOM ? new TopToBottomState() : new LeftToRightState());
        }
        return mState;
    }

    private float along(MotionEvent ev) {
        return swipeDirection == DIRECTION_TOP_TO_BOTTOM ? ev.getY() - mDownY : ev.getX() - mDownX;
    }

    private float across(MotionEvent ev) {
        return swipeDirection == DIRECTION_TOP_TO_BOTTOM ? ev.getX() - mDownX : ev.getY() - mDownY;
    }

    private int size() {
        if (swipeDirection == DIRECTION_TOP_TO_BOTTOM) {
            int height = mConfig != null ? mConfig.getScrollableHeight() : 0;
            return height > 0 ? height : mWindow.getHeight();
        }
        return mWindow.getWidth();
    }

    /** The state of the swipe going on, or the one set. */
    public SwipeState getCurrentState() {
        return mCurrentState != null ? mCurrentState : mState;
    }

    private boolean scrolls() {
        return topToBottomState != null || leftToRightState != null;
    }

    private boolean prepare(SwipeState state) {
        if (state == null) {
            return false;
        }
        state.setWindowView(mWindow);
        state.setSwipeHelper(this);
        return true;
    }

    private boolean interceptScroll(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownTime = ev.getEventTime();
                mStartScrollX = mWindow.getScrollX();
                mStartScrollY = mWindow.getScrollY();
                mDragging = false;
                mCurrentState = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mDragging) {
                    break;
                }
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) && prepare(topToBottomState)
                        && !topToBottomState.onInterceptSwipe(this, dx, dy) && topToBottomState.canScroll(dx, dy)) {
                    mCurrentState = topToBottomState;
                } else if (dx > mTouchSlop && dx > Math.abs(dy) && prepare(leftToRightState)
                        && leftToRightState.shouldStartSwipe(this, mDownX, mDownY) && leftToRightState.canSwipe(dx, dy)) {
                    mCurrentState = leftToRightState;
                }
                mDragging = mCurrentState != null;
                if (mDragging && mScroller != null) {
                    mScroller.abortAnimation();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private boolean scrollTouch(MotionEvent ev) {
        if (!mDragging) {
            return interceptScroll(ev);
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        boolean down = mCurrentState == topToBottomState;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (down) {
                    int top = -topToBottomState.getSlideOffset();
                    mWindow.scrollTo(mStartScrollX, (int) Math.max(-mWindow.getMeasuredHeight(), Math.min(top, mStartScrollY - dy)));
                } else {
                    mWindow.scrollTo((int) Math.max(-mWindow.getMeasuredWidth(), Math.min(0, mStartScrollX - dx)), mStartScrollY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                long time = Math.max(1, ev.getEventTime() - mDownTime);
                boolean back;
                if (down) {
                    int rest = -mStartScrollY;
                    float moved = -mWindow.getScrollY() - rest;
                    back = !(moved > (mWindow.getMeasuredHeight() - rest) / 3f || dy / time > maxSwipeSpeed);
                } else {
                    back = !(-mWindow.getScrollX() > mWindow.getMeasuredWidth() / 3f || dx / time > maxSwipeSpeed);
                }
                if (mScroller == null) {
                    mScroller = new Scroller(mWindow.getContext());
                }
                mLeaving = !back;
                mCurrentState.startScrollAnimation(back, mScroller);
                mWindow.invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Runs the scroll that ends a swipe of a scrolled window; one that went away is let go. */
    public void computeScroll() {
        if (mScroller == null || !mScroller.computeScrollOffset()) {
            return;
        }
        mWindow.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        mWindow.postInvalidateOnAnimation();
        if (mScroller.isFinished() && mLeaving) {
            mLeaving = false;
            WindowCallBacks callBacks = mWindow.getWindowCallBacks();
            if (callBacks != null) {
                callBacks.onWindowExitEvent(true);
            }
        }
    }

    /** The window scrolled (by a swipe or its own animation). */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /** Draws over what stands below the window, under its content (e.g. a dimming mask). */
    public void drawMask(Canvas canvas, Rect bounds) {
    }

    /** Draws the window's shadow, under its content. */
    public void drawShadow(Canvas canvas, Rect bounds) {
    }

    /** True when the window takes over the gesture as a swipe. */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrolls()) {
            return interceptScroll(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownTime = ev.getEventTime();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = along(ev);
                if (!mDragging && distance > mTouchSlop && Math.abs(across(ev)) < distance
                        && state().canStartSwipe(this, mDownX, mDownY)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (scrolls()) {
            return scrollTouch(ev);
        }
        if (!mDragging) {
            return onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (state().canSwipe(ev.getX(), ev.getY())) {
                    moveTo(Math.max(0, along(ev)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                long time = Math.max(1, ev.getEventTime() - mDownTime);
                boolean leave = mOffset > size() / 3f || mOffset * 1000f / time > maxSwipeSpeed;
                mDragging = false;
                moveTo(0);
                WindowCallBacks callBacks = mWindow.getWindowCallBacks();
                if (leave && callBacks != null) {
                    callBacks.onWindowExitEvent(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                moveTo(0);
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float offset) {
        mOffset = offset;
        if (swipeDirection == DIRECTION_TOP_TO_BOTTOM) {
            mWindow.getLayerContainer().setTranslationY(offset);
        } else {
            mWindow.getLayerContainer().setTranslationX(offset);
        }
        mWindow.invalidate();
    }

    /** Draws what shows in the part the window has been swiped off. */
    public void onDispatchDraw(Canvas canvas, Rect rect) {
        drawMask(canvas, rect);
        drawShadow(canvas, rect);
        if (mOffset > 0) {
            drawSwipeBackground(canvas, rect);
        }
    }

    protected void drawSwipeBackground(Canvas canvas, Rect rect) {
    }
}
