/*
 * Looks up power information through the KtServices registry. When the surgeon flag supports key
 * "1", the dispatched result is returned instead; otherwise the registered IPowerService is asked
 * for its power info.
 */
package com.bririlin.kmp.kmp_clouddrive.di;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp.base.KtServices;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public final class PowerServiceKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(519060840);
    }

    @Nullable
    public static final IPowerInfo getPowerInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The method is static, so the dispatch argument array is empty rather than carrying a
            // receiver.
            return (IPowerInfo) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // A missing service yields null.
        final IPowerService iPowerService = KtServices.Companion.getService(IPowerService.class);
        if (iPowerService != null) {
            return iPowerService.getPowerInfo();
        }
        return null;
    }
}
