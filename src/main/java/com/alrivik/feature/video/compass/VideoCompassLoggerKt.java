/*
 * Holds the private log tag string "VideoCompassLogger" and calls ReportUtil when the class is
 * first loaded.
 */
package com.alrivik.feature.video.compass;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class VideoCompassLoggerKt {
    @NotNull
    private static final String logTag = "VideoCompassLogger";

    static {
        ReportUtil.addClassCallTime(1586403988);
    }
}
