/*
 * Holds two Chinese user-facing subtitle texts: one says subtitle settings have no effect on SUP
 * subtitles, the other says AI subtitles loaded. As compile-time constants they are copied into
 * callers, so a changed text needs those callers rebuilt.
 */
package com.bririlin.kmp.kmp_clouddrive.api.subtitle.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 字幕相关文案
 */
public final class SubtitleResourceString {
    @NotNull
    public static final String SUBTITLE_SUP_DISABLE = "字幕设置对SUP字幕不生效";

    @NotNull
    public static final String SUBTITLE_AI_LOAD_SUCCESS = "AI字幕加载成功";

    @NotNull
    public static final SubtitleResourceString INSTANCE;

    private SubtitleResourceString() {
    }

    static {
        ReportUtil.addClassCallTime(2102390314);
        INSTANCE = new SubtitleResourceString();
    }
}
