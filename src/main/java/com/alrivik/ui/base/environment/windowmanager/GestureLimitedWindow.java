/*
 * A window that allows its swipe gesture only when the touch starts near its left edge. On a
 * qualifying ACTION_DOWN, onInterceptTouchEvent asks isNearLeftEdge and passes the answer to
 * setEnableSwipeGesture before the parent class handles the event, so the parent sees the updated
 * setting. setEnableGestureLimited turns the check on or off, and each method can first be
 * redirected to surgeon$dispatch under its InstrumentAPI slot.
 */
package com.alrivik.ui.base.environment.windowmanager;

import android.content.Context;
import android.view.MotionEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GestureLimitedWindow extends AbsWindow {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts true, so edge limiting applies from construction until it is turned off.
     */
    private boolean mEnableGestureLimited = true;

    static {
        ReportUtil.addClassCallTime(1377980135);
    }

    public GestureLimitedWindow(Context context) {
        super(context);
        setWindowNickName("GestureLimitedWindow");
    }

    public boolean isEnableGestureLimited() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return this.mEnableGestureLimited;
    }

    private boolean isNearLeftEdge(MotionEvent ev) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, ev})).booleanValue();
        }
        // The edge zone is the left sixth of the width, computed with integer division. A width of
        // 1080 gives 180, so a touch at x 179.5 enables swiping and one at x 180 does not. Widths
        // under 6 give 0, and then no touch qualifies.
        return ev.getX() < ((float) (getWidth() / 6));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Decided only on ACTION_DOWN while not animating and not scrolled, and the choice
        // holds for the rest of that gesture. With limiting off, the swipe setting is left as last
        // set.
        if (isEnableGestureLimited() && ev.getAction() == MotionEvent.ACTION_DOWN && !isAnimating() && getScrollX() == 0) {
            setEnableSwipeGesture(isNearLeftEdge(ev));
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setEnableGestureLimited(boolean enable) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(enable)});
        } else {
            this.mEnableGestureLimited = enable;
        }
    }
}
