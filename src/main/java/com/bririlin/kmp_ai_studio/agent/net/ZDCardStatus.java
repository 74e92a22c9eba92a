/*
 * Defines the three card status strings (processing, complete and failed) as constants, with a
 * single INSTANCE created when the class loads.
 */
package com.bririlin.kmp_ai_studio.agent.net;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ZDCardStatus {
    @NotNull
    public static final String STATUS_COMPLETE = "complete";
    @NotNull
    public static final String STATUS_FAILED = "failed";
    @NotNull
    public static final ZDCardStatus INSTANCE;
    @NotNull
    public static final String STATUS_PROCESSING = "processing";

    private ZDCardStatus() {
    }

    static {
        ReportUtil.addClassCallTime(464559716);
        INSTANCE = new ZDCardStatus();
    }
}
