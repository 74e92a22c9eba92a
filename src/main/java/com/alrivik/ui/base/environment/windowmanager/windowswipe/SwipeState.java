package com.alrivik.ui.base.environment.windowmanager.windowswipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.alrivik.ui.base.environment.windowmanager.WindowSwipeHelper;

/**
 * Decides where a swipe that closes a window may start and go on: the window's own rule, one
 * per direction.
 */
public abstract class SwipeState {
    /** The window being swiped (set when the state is given to the helper). */
    protected View windowView;
    /** The same window, as the states of a window that moves by scrolling read it. */
    protected View mView;
    protected View contentView;
    /** The helper the state works for. */
    protected WindowSwipeHelper swipeHelper;

    public void setWindowView(View view) {
        windowView = view;
        mView = view;
        contentView = view;
    }

    public void setSwipeHelper(WindowSwipeHelper helper) {
        swipeHelper = helper;
    }

    /** Whether a swipe of a scrolled window may start where the finger went down. */
    public boolean shouldStartSwipe(WindowSwipeHelper helper, float x, float y) {
        return canStartSwipe(helper, x, y);
    }

    /** True when the state holds the window where it is (no swipe by this drag). */
    public boolean onInterceptSwipe(WindowSwipeHelper helper, float dx, float dy) {
        return false;
    }

    /** Whether a scrolled window moves with a drag of dx, dy. */
    public boolean canScroll(float dx, float dy) {
        return true;
    }

    /**
     * Starts the scroll that ends a swipe of a scrolled window: back to where it stands (true) or
     * away; the helper runs the scroller.
     */
    public void startScrollAnimation(boolean back, Scroller scroller) {
    }

    /** How long a scroll over the distance takes, at most the helper's scroll duration. */
    protected int scrollDurationFor(int distance) {
        int size = mView == null ? 0 : Math.max(mView.getMeasuredWidth(), mView.getMeasuredHeight());
        int duration = swipeHelper == null ? 300 : swipeHelper.scrollDuration;
        return size <= 0 ? duration : Math.min(duration, duration / 2 + Math.abs(distance) * duration / size);
    }

    /** False when the touch stands on a scrollable view that can still scroll back. */
    public boolean canStartSwipe(WindowSwipeHelper swipeHelper, float x, float y) {
        return !(windowView instanceof ViewGroup) || !hitsScrollable((ViewGroup) windowView, x, y);
    }

    public boolean canSwipe(float x, float y) {
        return true;
    }

    private static boolean hitsScrollable(ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child instanceof WindowSwipeHelper.IScrollable) {
                return !((WindowSwipeHelper.IScrollable) child).isLeftEdge();
            }
            if (child instanceof ViewGroup) {
                return hitsScrollable((ViewGroup) child, x - child.getLeft() + child.getScrollX(),
                        y - child.getTop() + child.getScrollY());
            }
            return false;
        }
        return false;
    }
}
