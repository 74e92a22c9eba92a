/*
 * Holds plain constants for the video-flow feature: four scene codes numbered 0 to 3, source and
 * entry labels, and from values naming where playback was opened.
 */
package com.alrivik.feature.solvirex;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class QkVFConstantKt {
    public static final int SCENE_SEARCH_VIDEO_FLOW = 0;
    public static final int SCENE_MINI_SERIES_FEED = 1;
    public static final int SCENE_MINI_SERIES_EPISODE = 2;
    public static final int SCENE_NOVEL_VIDEO = 3;
    /**
     * SOURCE_UNKNOWN and ENTRY_UNKNOWN are both "unknown", so an equality check on the string
     * alone cannot tell which one was meant.
     */
    @NotNull
    public static final String SOURCE_UNKNOWN = "unknown";
    @NotNull
    public static final String SOURCE_FEED = "drama_refresh";
    @NotNull
    public static final String ENTRY_BOOK_STORE = "bookstore";
    @NotNull
    public static final String ENTRY_UNKNOWN = "unknown";
    /**
     * The five mini-series from values start with "bookstore.", the value of ENTRY_BOOK_STORE;
     * FROM_EXTERNAL has no prefix.
     */
    @NotNull
    public static final String FROM_MINI_SERIES_DISCOVERY = "bookstore.miniSeriesDiscovery";
    @NotNull
    public static final String FROM_MINI_SERIES_NEXT_EPISODE = "bookstore.miniSeriesNextEpisode";
    @NotNull
    public static final String FROM_MINI_SERIES_FEED = "bookstore.miniSeriesFeed";
    @NotNull
    public static final String FROM_MINI_SERIES_FOLLOW = "bookstore.miniSeriesFollow";
    @NotNull
    public static final String FROM_MINI_SERIES_HISTORY = "bookstore.miniSeriesHistory";
    @NotNull
    public static final String FROM_EXTERNAL = "external";

    static {
        ReportUtil.addClassCallTime(650288361);
    }
}
