/*
 * Defines string event names for a dialog and the media it shows. They cover loading (start,
 * success, failure), playback (start, pause, resume, completion, error), plus show, dismiss and
 * button clicks. INSTANCE is created once in the static initializer, so the constants can be
 * reached statically or through that object.
 */
package com.alrivik.chat_native.celebrate;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class DialogStatus {
    @NotNull
    public static final DialogStatus INSTANCE;
    /**
     * These are compile-time constants, so callers compile the literal values in, and changing one
     * means rebuilding every caller.
     */
    @NotNull
    public static final String MEDIA_LOAD_START = "media_load_start";
    @NotNull
    public static final String MEDIA_LOAD_SUCCESS = "media_load_success";
    @NotNull
    public static final String MEDIA_LOAD_FAILED = "media_load_failed";
    @NotNull
    public static final String MEDIA_PLAY_START = "media_play_start";
    @NotNull
    public static final String MEDIA_PLAY_PAUSE = "media_play_pause";
    @NotNull
    public static final String MEDIA_PLAY_RESUME = "media_play_resume";
    @NotNull
    public static final String MEDIA_PLAY_COMPLETE = "media_play_complete";
    @NotNull
    public static final String SHARE_CLICK = "button_click";
    @NotNull
    public static final String MEDIA_PLAY_ERROR = "media_play_error";

    @NotNull
    public static final String BUTTON_CLICK = "button_click";
    @NotNull
    public static final String SHOW = "show";
    @NotNull
    public static final String DISMISS = "dismiss";

    static {
        ReportUtil.addClassCallTime(1887315298);
        INSTANCE = new DialogStatus();
    }

    private DialogStatus() {
    }
}
