/*
 * String constants for web video data: a business type value, JSON keys for the video id and
 * business fields, and a log tag plus four scene names, the last five private to this class.
 */
package com.alrivik.feature.bookmarkhis.model;

import org.jetbrains.annotations.NotNull;

public final class WebVideoInfoKt {
    @NotNull
    public static final String BIZ_TYPE_WEB_VIDEO = "webvideo";

    @NotNull
    public static final String KEY_VIDEO_ID = "videoid";

    @NotNull
    public static final String KEY_BIZ = "biz";

    @NotNull
    public static final String KEY_BIZ_TYPE = "bizType";

    @NotNull
    private static final String LOG_TAG = "WebVideoInfo";

    @NotNull
    private static final String SCENE_SEARCH = "search";

    @NotNull
    private static final String SCENE_HISTORY = "history";

    @NotNull
    private static final String SCENE_BOOKMARK = "bookmark";

    @NotNull
    private static final String SCENE_UNKNOWN = "unknown";
}
