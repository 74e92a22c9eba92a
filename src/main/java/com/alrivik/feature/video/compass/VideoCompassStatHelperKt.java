/*
 * Holds private string names for a statistics module, a log tag, and three events with matching
 * stats: open, url_error and web_url_error. Its static block only calls ReportUtil when the class
 * loads.
 */
package com.alrivik.feature.video.compass;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class VideoCompassStatHelperKt {
    /**
     * Each event name and its paired stat name hold the same string value.
     */
    @NotNull
    private static final String openEvent = "open";
    @NotNull
    private static final String openStat = "open";
    @NotNull
    private static final String statHelperTag = "VideoCompassStatHelper";
    @NotNull
    private static final String statModule = "video_compass";
    @NotNull
    private static final String urlErrorEvent = "url_error";
    @NotNull
    private static final String urlErrorStat = "url_error";
    @NotNull
    private static final String webUrlErrorEvent = "web_url_error";
    @NotNull
    private static final String webUrlErrorStat = "web_url_error";

    static {
        ReportUtil.addClassCallTime(922206433);
    }
}
