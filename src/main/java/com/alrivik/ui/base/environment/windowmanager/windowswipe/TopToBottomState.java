package com.alrivik.ui.base.environment.windowmanager.windowswipe;

import android.widget.Scroller;

/**
 * A window pulled down from the top to close it. A window that moves by scrolling stands at its
 * rest offset from the top, may be pulled up to its top offset, and goes off at the bottom.
 */
public class TopToBottomState extends SwipeState {

    /** How far below the top the window stands when pulled full up. */
    public int getSlideOffset() {
        return 0;
    }

    /** How far below the top the window stands at rest. */
    public int getDefaultOffset() {
        return 0;
    }

    protected int getTopOffset() {
        return getSlideOffset();
    }

    protected int getRestOffset() {
        return getDefaultOffset();
    }

    /** Back to the rest offset, or down and off. */
    @Override
    public void startScrollAnimation(boolean back, Scroller scroller) {
        int from = contentView.getScrollY();
        int target = back ? getRestOffset() : contentView.getMeasuredHeight();
        int delta = -target - from;
        scroller.startScroll(0, from, 0, delta, scrollDurationFor(delta));
        contentView.invalidate();
    }
}
