/*
 * Holds the string names of the mini-series JS API methods: follow state, adding, removing and
 * listing follows and history, and updating series info. Callers can match bridge calls against
 * these names; the class has no other behavior.
 */
package com.alrivik.feature.solvirex.jsapi;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class JSApiMiniSeriesHandlerKt {
    @NotNull
    public static final String JS_API_MINI_SERIES_GET_FOLLOW_STATE = "miniseries.getFollowState";
    @NotNull
    public static final String JS_API_MINI_SERIES_ADD_FOLLOW = "miniseries.addFollow";
    @NotNull
    public static final String JS_API_MINI_SERIES_REMOVE_FOLLOW = "miniseries.removeFollow";
    @NotNull
    public static final String JS_API_MINI_SERIES_FOLLOW_LIST = "miniseries.getFollowList";
    @NotNull
    public static final String JS_API_MINI_SERIES_ADD_HISTORY = "miniseries.addHistory";
    @NotNull
    public static final String JS_API_MINI_SERIES_REMOVE_HISTORY = "miniseries.removeHistory";
    @NotNull
    public static final String JS_API_MINI_SERIES_HISTORY_LIST = "miniseries.getHistoryList";
    @NotNull
    public static final String JS_API_MINI_SERIES_UPDATE_INFO = "miniseries.updateSeriesInfo";

    static {
        // Runs once when the class loads and records the class with the ReportUtil call tracker.
        ReportUtil.addClassCallTime(1870154750);
    }
}
