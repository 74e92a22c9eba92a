/*
 * Limits the top-to-bottom window swipe to touches inside the recent window's container. Both the
 * start check and the ongoing check return false outside it and defer to the parent state
 * otherwise.
 */
package com.alrivik.feature.recent;

import android.graphics.Rect;

import com.alrivik.ui.base.environment.windowmanager.WindowSwipeHelper;
import com.alrivik.ui.base.environment.windowmanager.windowswipe.TopToBottomState;

public class RecentTopToBottomState extends TopToBottomState {
    /**
     * Reused for every hit test, so touch events do not allocate a new Rect.
     */
    private Rect hitRect = new Rect();

    private boolean isInsideRecentContainer(float x, float y) {
        // If the window view is not a RecentWindow, the check fails and no swipe is allowed.
        if (windowView instanceof RecentWindow) {
            ((RecentWindow) windowView).getRecentContainer().getHitRect(hitRect);
            return hitRect.contains((int)x, (int)y);
        } else {
            return false;
        }
    }

    @Override
    public boolean canStartSwipe(WindowSwipeHelper swipeHelper, float x, float y) {
        if (!isInsideRecentContainer(x, y)) {
            return false;
        }

        return super.canStartSwipe(swipeHelper, x, y);
    }

    @Override
    public boolean canSwipe(float x, float y) {
        if (!isInsideRecentContainer(x, y)) {
            return false;
        }

        return super.canSwipe(x, y);
    }
}
