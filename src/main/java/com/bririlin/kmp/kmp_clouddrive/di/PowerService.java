/*
 * Singleton entry point for reading power information. getPowerInfo first asks InstrumentAPI
 * whether the surgeon flag supports key "1" and, if so, returns the dispatched result cast to
 * IPowerInfo; otherwise it delegates to PowerServiceKt.getPowerInfo, so a null result is possible
 * on either path.
 */
package com.bririlin.kmp.kmp_clouddrive.di;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description: 获取电池信息
 */
public final class PowerService {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final PowerService INSTANCE;

    private PowerService() {
    }

    @Nullable
    public final IPowerInfo getPowerInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IPowerInfo) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return PowerServiceKt.getPowerInfo();
    }

    static {
        ReportUtil.addClassCallTime(394738633);
        INSTANCE = new PowerService();
    }
}
