/*
 * Controls vertical dragging of an airship window that slides from top to bottom. Whether a drag
 * is intercepted or scrolls depends on fixedState, dismissEnabled, unclosedSwipeEnabled and the
 * two offsets, which callers set through the setters. On release it animates the content to a
 * docked offset or fully out of view, then tells the callback which way it went.
 */
package com.alrivik.feature.airship;

import android.widget.Scroller;

import com.alrivik.ui.base.environment.windowmanager.WindowSwipeHelper;
import com.alrivik.ui.base.environment.windowmanager.windowswipe.TopToBottomState;

public class AirShipTopToBottomState extends TopToBottomState {
    private IAirShipWindowCallBack callBack;
    private boolean dismissEnabled = true;

    private boolean unclosedSwipeEnabled = true;

    /**
     * Compared against FixedType ids, and any unmatched value makes canSwipe return false.
     */
    private String fixedState = FixedType.UNCLOSED.id;

    // 偏移量
    private int offsetTop;
    /**
     * The offsets matter only in canSwipe's UNCLOSED branch, where their sum is the drag
     * threshold.
     */
    private int offsetBottom;


    public AirShipTopToBottomState(IAirShipWindowCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Duration is (|dy| / range + 1) * base / 2, capped at 600. With base 400 and range 1000, dy
     * 500 gives 300. A range of zero or less keeps the base duration, uncapped.
     */
    private int getScrollDuration(int dy ) {
        final float INTERPOLATE_DURATION = 600;
        float duration = swipeHelper.scrollDuration;
        float halfHeight1 = getScrollRange() ;
        if (halfHeight1 > 0) {
            duration = ((float) Math.abs(dy) / halfHeight1 + 1) * swipeHelper.scrollDuration / 2;
            duration = Math.min(duration, INTERPOLATE_DURATION);
        }
        return (int) duration;
    }


    private int getScrollRange(){
        return contentView.getMeasuredHeight() - getTopOffset();
    }


    /**
     * When UNCLOSED with swipe disabled, dy must exceed offsetTop + offsetBottom, for example
     * above 50 for offsets 20 and 30. When UNCLOSED with swipe enabled, no branch matches and it
     * returns false. CLOSE and CLOSE_FOR_WINDOW allow a swipe only while dismissal is disabled.
     */
    private boolean canSwipe(float dy) {
        if (FixedType.UNCLOSED.id.equals(fixedState) && !unclosedSwipeEnabled) {
            if (dy > offsetTop + offsetBottom) {
                return true;
            }
            return false;
        } else if (FixedType.FIXED_CLOSE_DOWN.id.equals(fixedState)) {
            return true;
        } else if (FixedType.FIXED.id.equals(fixedState)) {
            return true;
        } else if (FixedType.CLOSE_FOR_WINDOW.id.equals(fixedState)
                || FixedType.CLOSE.id.equals(fixedState)) {
            if (dismissEnabled) {
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean isFixedCloseDown() {
        return FixedType.FIXED_CLOSE_DOWN.id.equals(fixedState);
    }


    @Override
    public boolean onInterceptSwipe(WindowSwipeHelper windowSwipeHelper, float dx, float dy) {
        // A swipe that canSwipe allows is left uncaptured, unless the state is FIXED_CLOSE_DOWN.
        if (!isFixedCloseDown() && canSwipe(dy)) {
            return false;
        } else {
            return this.dismissEnabled || super.onInterceptSwipe(windowSwipeHelper, dx, dy);
        }
    }

    @Override
    public boolean canScroll(float dx, float dy) {
        if (canSwipe(dy)) {
            return super.canScroll(dx, dy);
        }
        return false;
    }

    @Override
    public void startScrollAnimation(boolean slideUp, Scroller scroller) {
        // Sliding up docks at the top offset when |from| is under a third of the range, and at the
        // rest offset otherwise. Any other slide moves to the full height. The scroll ends at
        // -target, so sliding down from -200 with a height of 900 gives delta -700.
        int from = contentView.getScrollY();
        // 上滑时就近停靠，否则整体滑出
        int target = slideUp
                ? (Math.abs(from) < getScrollRange() / 3 ? getTopOffset() : getRestOffset())
                : contentView.getMeasuredHeight();
        int delta = -target - from;
        scroller.startScroll(0, from, 0, delta, getScrollDuration(delta));
        contentView.invalidate();
        // The callback fires as soon as the animation starts, not when it finishes.
        if (slideUp) {
            callBack.onWindowSlideUp();
        } else {
            callBack.onWindowSlideDown();
        }
    }

    public void setDismissEnabled(boolean enabled){
        this.dismissEnabled = enabled;
    }



    public void setUnclosedSwipeEnabled(boolean enabled){
        this.unclosedSwipeEnabled = enabled;
    }


    public void setFixedState(String fixedState){
        this.fixedState = fixedState;
    }

    public void setOffsetTop(int offsetTop){
        this.offsetTop = offsetTop;
    }


    public void setOffsetBottom(int offsetBottom){
        this.offsetBottom = offsetBottom;
    }
}
