/*
 * Supplies the ICrashMocker to use. When InstrumentAPI reports that the surgeon hook held in
 * $surgeonFlag supports key "1", the hook's result is cast and returned; otherwise the shared
 * crashMocker.INSTANCE is returned.
 */
package com.bririlin.kmp.base.crash;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 根据平台返回对应的 CrashMocker 实现
 */
public final class CrashMockerKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        // Records the class load through ReportUtil when the class initializes.
        ReportUtil.addClassCallTime(388625380);
    }

    @NotNull
    public static final ICrashMocker getCrashMocker() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ICrashMocker) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return crashMocker.INSTANCE;
    }
}
