/*
 * Holds constants for keep-alive: a log tag, four scene names, three event names, and a
 * notification key with its numeric id. The class has no methods, so these values only name things
 * used elsewhere.
 */
package com.alrivik.chat.keepalive;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class KeepAliveManagerImplKt {
    @NotNull
    private static final String KEEP_ALIVE_TAG = "AiChatKeepAlive";
    @NotNull
    public static final String SCENE_JS = "js";
    @NotNull
    public static final String SCENE_SCREEN_LOCK = "screen_lock";
    @NotNull
    public static final String SCENE_TIMEOUT = "timeout";
    @NotNull
    public static final String SCENE_FOREGROUND = "foreground";
    /**
     * Event names are short codes, e.g. "fg" and "bg", unlike the full words used for the scene
     * names.
     */
    @NotNull
    public static final String EVENT_SIGNAL = "signal";
    @NotNull
    public static final String EVENT_BACKGROUND = "bg";
    @NotNull
    public static final String EVENT_FOREGROUND = "fg";
    @NotNull
    public static final String SEARCH_SGS_KEEP_ALIVE_NOTIFICATION = "search_sgs_keep_alive_notification";
    /**
     * An int id that pairs with the notification key above; another notification using 1020 would
     * share this id.
     */
    public static final int NOTIFY_ID_SEARCH_SGS_KEEP_ALIVE = 1020;

    static {
        ReportUtil.addClassCallTime(950361363);
    }
}
