/*
 * Holds one public string constant, a host name ending that begins with a dot, and calls
 * ReportUtil when the class loads.
 */
package com.alrivik.feature.video.compass;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class VideoCompassConstantKt {
    @NotNull
    public static final String URL_VC_TRANSCODE_HOST_END_FIX = ".media-convert.example";

    static {
        ReportUtil.addClassCallTime(1734787113);
    }
}
