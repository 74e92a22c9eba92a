/*
 * Adapts android.widget.Scroller to the ScrollerProxy interface by forwarding fling,
 * forceFinished, computeScrollOffset, position and isFinished calls to one Scroller created in the
 * constructor. Each method first checks the static $surgeonFlag hook through InstrumentAPI.support
 * with its own string key. If that key is supported, the method hands itself and its arguments to
 * surgeon$dispatch and returns that result instead of touching the Scroller. As with any Scroller,
 * computeScrollOffset has to be called to advance the animation before getCurrX and getCurrY show
 * a new position.
 */
package com.alrivik.feature.picviewer.view.v1.ui.photoview.scrollerproxy;

import android.content.Context;
import android.widget.Scroller;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreGingerScroller extends ScrollerProxy {
    /**
     * Static, so one hook covers every instance; a method whose key it supports skips its own body
     * entirely.
     */
    private static transient ISurgeon $surgeonFlag;
    private final Scroller mScroller;

    static {
        ReportUtil.addClassCallTime(1689698745);
    }

    public PreGingerScroller(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook's result for key "1" is unboxed as a Boolean, so it must return a non-null
            // Boolean for this method.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mScroller.computeScrollOffset();
    }

    @Override
    public void fling(
            int startX,
            int startY,
            int velocityX,
            int velocityY,
            int minX,
            int maxX,
            int minY,
            int maxY,
            int overX,
            int overY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The whole argument list, including overX and overY, reaches the hook, even though
            // the plain Scroller path below drops the last two.
            surgeon.surgeon$dispatch("2", new Object[]{this, startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY});
            return;
        }
        // The plain Scroller has no overscroll, so overX and overY are not used
        mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, finished});
            return;
        }
        mScroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        ISurgeon surgeon = $surgeonFlag;
        // Keys do not follow the method order: isFinished uses "4", getCurrX "5" and getCurrY "6".
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mScroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return mScroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mScroller.isFinished();
    }
}
