/*
 * Holds two fixed settings, a full-screen value of 5 and an enabled flag of true. They are set
 * once in the static block and read only through the static getters. Each getter first checks
 * whether InstrumentAPI supports $surgeonFlag for its key, "1" or "2". If it does, the getter
 * returns the unboxed surgeon$dispatch result instead of the field.
 */
package com.alrivik.brarelor.component.input;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class FullScreenDefKt {
    private static transient ISurgeon $surgeonFlag;
    private static final int FULL_SCREEN_VALUE;
    private static final boolean FULL_SCREEN_ENABLED;

    static {
        ReportUtil.addClassCallTime(32411436);
        FULL_SCREEN_VALUE = 5;
        FULL_SCREEN_ENABLED = true;
    }

    public static final int getFULL_SCREEN_VALUE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return FULL_SCREEN_VALUE;
    }

    public static final boolean getFULL_SCREEN_ENABLED() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return FULL_SCREEN_ENABLED;
    }
}
