/*
 * Holds four process-wide int settings in static fields, read and written through getters and
 * setters on the single INSTANCE. Each accessor first offers the call to the ISurgeon hook under
 * its own key, odd keys "1" to "7" for getters and even keys "2" to "8" for setters, and otherwise
 * uses the field. The fields start at 0 and get their defaults of 1, 1, 2 and 3 in the second
 * static block.
 */
package com.bririlin.dorvebex.feature.asset.constant;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class IdentifyConstString {
    /**
     * When InstrumentAPI.support accepts an accessor's key, a getter returns the hook's
     * surgeon$dispatch result and a setter skips its field write.
     */
    private static transient ISurgeon $surgeonFlag;

    //筛选精确
    private static int identifyMode;

    //筛选维度
    private static int identifyScope;

    //筛选轮次
    private static int identifyStage;

    //命中等级
    private static int identifyLevel;

    static {
        ReportUtil.addClassCallTime(1155143879);
    }

    @NotNull
    public static final IdentifyConstString INSTANCE = new IdentifyConstString();

    /**
     * 精确
     */
    public final int getIdentifyMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook's result is cast to Integer and unboxed to int, so a null result would
            // throw NullPointerException here.
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return identifyMode;
    }

    public final void setIdentifyMode(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The hook receives this and the boxed value. The early return means that when the key
            // is handled, identifyMode keeps its previous value.
            surgeon.surgeon$dispatch("2", new Object[]{this, value});
            return;
        }
        identifyMode = value;
    }

    /**
     * 全次
     */
    public final int getIdentifyScope() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return identifyScope;
    }

    public final void setIdentifyScope(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, value});
            return;
        }
        identifyScope = value;
    }

    public final int getIdentifyStage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return identifyStage;
    }

    public final void setIdentifyStage(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, value});
            return;
        }
        identifyStage = value;
    }

    public final int getIdentifyLevel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return identifyLevel;
    }

    public final void setIdentifyLevel(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, value});
            return;
        }
        identifyLevel = value;
    }

    static {
        // Static initializers run in textual order, so this block runs after INSTANCE is created.
        // Outside code sees the defaults, for example getIdentifyStage() returns 2 until
        // setIdentifyStage is called.
        identifyMode = 1;
        identifyScope = 1;
        identifyStage = 2;
        identifyLevel = 3;
    }

    private IdentifyConstString() {

    }
}
