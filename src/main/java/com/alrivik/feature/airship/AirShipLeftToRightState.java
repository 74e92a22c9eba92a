/*
 * Left-to-right swipe state for airship windows that can be switched off. While disabled, no swipe
 * starts and no movement counts as a swipe; otherwise the base state decides. Its scroll animation
 * moves only horizontally, either back to zero or to minus the view width.
 */
package com.alrivik.feature.airship;

import android.widget.Scroller;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.base.environment.windowmanager.WindowSwipeHelper;
import com.alrivik.ui.base.environment.windowmanager.windowswipe.LeftToRightState;

public class AirShipLeftToRightState extends LeftToRightState {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts true; setEnabled changes it, and both swipe checks read it on every call.
     */
    private boolean enabled = true;

    static {
        ReportUtil.addClassCallTime(932488709);
    }

    @Override
    public boolean shouldStartSwipe(WindowSwipeHelper helper, float preX, float preY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, helper, preX, preY});
        }
        if (enabled) {
            return super.shouldStartSwipe(helper, preX, preY);
        }
        return false;
    }

    @Override
    public boolean canSwipe(float deltaX, float deltaY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, deltaX, deltaY});
        }
        if (enabled) {
            return super.canSwipe(deltaX, deltaY);
        }
        return false;
    }

    @Override
    public void startScrollAnimation(boolean backToOrigin, Scroller scroller) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, backToOrigin, scroller});
            return;
        }
        final int scrollY = mView.getScrollY();
        final int scrollX = mView.getScrollX();
        // No animation starts when scrollX is already 0, and the vertical offset stays fixed.
        // Example: with width 1080, scrollX -400 and not back to origin, the target is -1080, so
        // dx = -1080 - (-400) = -680. Going back to origin instead gives dx = 400.
        if (Math.abs(scrollX) > 0) {
            int dx = backToOrigin ? 0 : -mView.getMeasuredWidth();
            dx = dx - scrollX;
            scroller.startScroll(scrollX, scrollY, dx, 0, getScrollDuration(dx));
            mView.invalidate();
        }
    }

    public void setEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, enabled});
            return;
        }
        this.enabled = enabled;
    }
}
