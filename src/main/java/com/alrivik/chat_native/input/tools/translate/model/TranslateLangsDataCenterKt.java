/*
 * Defines translation language codes (automatic detection, Chinese, English, Korean, Japanese) and
 * two strings named for the source and target language.
 */
package com.alrivik.chat_native.input.tools.translate.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class TranslateLangsDataCenterKt {
    @NotNull
    public static final String CODE_TRANSLATE_AUTO = "auto";

    @NotNull
    public static final String CODE_TRANSLATE_ZH = "zh";

    @NotNull
    public static final String CODE_TRANSLATE_EN = "en";

    /**
     * Although the constant is named KR, it holds the ISO 639-1 code "ko"; the JP constant
     * likewise holds "ja".
     */
    @NotNull
    public static final String CODE_TRANSLATE_KR = "ko";

    @NotNull
    public static final String CODE_TRANSLATE_JP = "ja";

    @NotNull
    public static final String CODE_TRANSLATE_SOURCE_LANG = "sourceLang";

    @NotNull
    public static final String CODE_TRANSLATE_TARGET_LANG = "targetLang";

    static {
        ReportUtil.addClassCallTime(1238080220);
    }
}
