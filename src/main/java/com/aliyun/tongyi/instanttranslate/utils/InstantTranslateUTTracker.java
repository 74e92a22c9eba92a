/*
 * Singleton that sends one user-tracking event through UTTrackerHelper.trackEvent when the
 * instant-translate float window is clicked. When the surgeon hook supports id "1", it takes over
 * the call instead.
 */
package com.aliyun.tongyi.instanttranslate.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.ut.tracker.UTTrackerHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class InstantTranslateUTTracker {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1449017969);
    }

    @NotNull
    public static final InstantTranslateUTTracker INSTANCE = new InstantTranslateUTTracker();

    /**
     * Private so that callers go through INSTANCE.
     */
    private InstantTranslateUTTracker() {
    }

    public final void trackFloatWindowClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Returning right after dispatch keeps the event from being tracked a second time.
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        UTTrackerHelper.trackEvent("5176.trans_realtime.float_window.0", "trans_realtime", "trans_realtime_float_window_clk", null);
    }
}
