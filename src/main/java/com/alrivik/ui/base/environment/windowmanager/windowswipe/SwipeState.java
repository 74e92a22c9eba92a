package com.alrivik.ui.base.environment.windowmanager.windowswipe;

import android.view.View;
import android.view.ViewGroup;

import com.alrivik.ui.base.environment.windowmanager.WindowSwipeHelper;

/**
 * Decides where a swipe that closes a window may start and go on: the window's own rule, one
 * per direction.
 */
public abstract class SwipeState {
    /** The window being swiped (set when the state is given to the helper). */
    protected View windowView;

    public void setWindowView(View view) {
        windowView = view;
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
