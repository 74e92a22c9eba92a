package com.alrivik.ui.base.environment.windowmanager.windowswipe;

import android.widget.Scroller;

/** A window swiped from left to right, as going back. */
public class LeftToRightState extends SwipeState {

    /** A scrolled window goes back to its place, or off to the right. */
    @Override
    public void startScrollAnimation(boolean backToOrigin, Scroller scroller) {
        int scrollX = mView.getScrollX();
        int dx = (backToOrigin ? 0 : -mView.getMeasuredWidth()) - scrollX;
        scroller.startScroll(scrollX, mView.getScrollY(), dx, 0, getScrollDuration(dx));
        mView.invalidate();
    }

    protected int getScrollDuration(int dx) {
        return scrollDurationFor(dx);
    }
}
