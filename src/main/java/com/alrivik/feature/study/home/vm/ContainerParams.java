/*
 * A plain holder for three layout offsets of a container: the top layout height outside list
 * state, a bottom target threshold, and the bottom height of the non-list state used while in list
 * state. Each getter and setter first offers the call to the static surgeon hook under its own id;
 * otherwise it reads or writes the field directly. The fields are package-private, so classes in
 * this package can also read and write them without the accessors.
 */
package com.alrivik.feature.study.home.vm;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ContainerParams {

    /**
     * Ids are assigned per method: 1 and 2 for the top getter and setter, 3 and 4 for bottom, 5
     * and 6 for middle.
     */
    private static transient ISurgeon $surgeonFlag;
    //容器 非list状态下  顶部布局高度
    int topOffset;
    //底部布局目标阈值
    int bottomOffset;
    //list状态下  非list状态的底部高度
    int middleOffset;

    static {
        ReportUtil.addClassCallTime(1708297635);
    }

    public int getBottomOffset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // A hook that takes this id must return an Integer, since the result is cast and
            // unboxed.
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return bottomOffset;
    }

    public int getMiddleOffset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return middleOffset;
    }

    public int getTopOffset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return topOffset;
    }

    public void setBottomOffset(int bottomOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bottomOffset});
            return;
        }
        // No range check is applied, so negative values are stored as given.
        this.bottomOffset = bottomOffset;
    }

    public void setMiddleOffset(int middleOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, middleOffset});
            return;
        }
        this.middleOffset = middleOffset;
    }

    public void setTopOffset(int topOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, topOffset});
            return;
        }
        this.topOffset = topOffset;
    }
}
