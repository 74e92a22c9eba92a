/*
 * Singleton whose applyAudioEffect either hands the call to the surgeon dispatcher under key "1",
 * passing itself as the only argument and returning at once, or else calls
 * VideoAudioEffectServiceKt.checkVideoAudioEffectInit. Exactly one of the two paths runs on each
 * call.
 */
package com.bririlin.kmp.kmp_clouddrive.di;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class VideoAudioEffectService {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final VideoAudioEffectService INSTANCE;

    private VideoAudioEffectService() {
    }

    public final void applyAudioEffect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        VideoAudioEffectServiceKt.checkVideoAudioEffectInit();
    }

    static {
        ReportUtil.addClassCallTime(1204391768);
        INSTANCE = new VideoAudioEffectService();
    }
}
