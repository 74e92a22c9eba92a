/*
 * Holds string constants naming two modules and one event; loading the class records a call-time
 * entry through ReportUtil.
 */
package com.alrivik.util.perf;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class KeyPointKt {
    @NotNull
    public static final String MODULE_READING_HUB = "read_hub";

    @NotNull
    public static final String MODULE_MINI_SERIES = "ms";

    @NotNull
    public static final String EVENT_LICENSE_ACCEPTED = "lse_acp";

    static {
        ReportUtil.addClassCallTime(895555096);
    }
}
