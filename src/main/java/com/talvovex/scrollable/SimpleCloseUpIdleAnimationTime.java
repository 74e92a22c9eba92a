/*
 * Gives a constant close-up idle duration. compute ignores the layout, curY, bottomHeight and
 * estimateHeight it is given and returns the value passed to the constructor; getIdleTime returns
 * the same value. Each method first offers the call to the ISurgeon in $surgeonFlag under its own
 * key, "1" for compute and "2" for getIdleTime. If that key is supported, the method returns the
 * surgeon's Long result instead.
 */
package com.talvovex.scrollable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 固定耗时的收尾动画配置。
 */
public class SimpleCloseUpIdleAnimationTime implements CloseUpIdleAnimationTime {

    private static transient ISurgeon $surgeonFlag;

    /**
     * There is no range check, so a zero or negative value given to the constructor comes back
     * unchanged from both methods.
     */
    private final long idleTime;

    static {
        ReportUtil.addClassCallTime(1470754850);
        ReportUtil.addClassCallTime(1146600625);
    }

    /**
     * @param idleTime 动画时长
     */
    public SimpleCloseUpIdleAnimationTime(long idleTime) {
        this.idleTime = idleTime;
    }

    public long getIdleTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return idleTime;
    }

    @Override
    public long compute(ScrollableLayout scrollableLayout, int curY, int bottomHeight, int estimateHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this, scrollableLayout, curY, bottomHeight, estimateHeight});
        }
        return idleTime;
    }

}
