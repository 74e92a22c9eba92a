/*
 * A SlidingPaneLayout whose swipe gesture can be switched off: when scrollEnabled is false, both
 * touch hooks return false without calling the parent, so touches pass through untouched. Every
 * method except the constructors first asks InstrumentAPI whether the static $surgeonFlag hook
 * handles its id, and if so returns the hook's dispatch result instead of running its own body.
 */
package com.aliyun.tongyi.widget.slidingPaneLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 可禁用侧滑的 SlidingPaneLayout
 */
public class NoScrollSlidingPaneLayout extends SlidingPaneLayout {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts true, so the pane slides normally until setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    public NoScrollSlidingPaneLayout(@NonNull Context context) {
        super(context);
    }

    public NoScrollSlidingPaneLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1053316440")) {
            return (Boolean) surgeon.surgeon$dispatch("1053316440", new Object[]{this, ev});
        }
        try {
            // The && short-circuits, so a disabled layout never lets the parent start a drag; an
            // IllegalArgumentException from the parent's interception is treated as not
            // intercepting.
            return scrollEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1321403596")) {
            return (Boolean) surgeon.surgeon$dispatch("1321403596", new Object[]{this, ev});
        }
        // While disabled this returns false without calling the parent, so the layout does not
        // consume the touch.
        return scrollEnabled && super.onTouchEvent(ev);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1656740185")) {
            surgeon.surgeon$dispatch("1656740185", new Object[]{this, scrollEnabled});
            return;
        }
        // Only read on later touch events; nothing here resets a drag already in progress.
        this.scrollEnabled = scrollEnabled;
    }

    public boolean getScrollEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1597169619")) {
            return (Boolean) surgeon.surgeon$dispatch("1597169619", new Object[]{this});
        }
        return scrollEnabled;
    }

}
