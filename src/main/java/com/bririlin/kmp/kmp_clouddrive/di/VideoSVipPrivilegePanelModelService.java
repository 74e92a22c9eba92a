/*
 * Singleton whose refreshPrivilegePanel either dispatches to the surgeon handler under key "1",
 * passing itself and returning at once, or else calls
 * VideoSVipPrivilegePanelModelServiceKt.checkVideoSVipPrivilegeInit. The two paths are exclusive,
 * so code added after the fallback call would not run while dispatch is active.
 */
package com.bririlin.kmp.kmp_clouddrive.di;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class VideoSVipPrivilegePanelModelService {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final VideoSVipPrivilegePanelModelService INSTANCE;

    private VideoSVipPrivilegePanelModelService() {
    }

    public final void refreshPrivilegePanel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        VideoSVipPrivilegePanelModelServiceKt.checkVideoSVipPrivilegeInit();
    }

    static {
        ReportUtil.addClassCallTime(1383249242);
        INSTANCE = new VideoSVipPrivilegePanelModelService();
    }
}
