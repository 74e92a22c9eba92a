/*
 * Holds string constants for translation: language codes for automatic detection, English,
 * Japanese, Korean and Chinese, plus two key strings naming the source and target language. The
 * class only declares constants and registers itself once with ReportUtil when it is first loaded.
 */
package com.aliyun.tongyi.widget.inputview.scene.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class TranslateLangsDataCenterKt {

    @NotNull
    public static final String CODE_TRANSLATE_AUTO = "auto";

    @NotNull
    public static final String CODE_TRANSLATE_EN = "en";

    @NotNull
    public static final String CODE_TRANSLATE_JP = "ja";

    @NotNull
    public static final String CODE_TRANSLATE_KR = "ko";

    @NotNull
    public static final String CODE_TRANSLATE_SOURCE_LANG = "sourceLang";

    @NotNull
    public static final String CODE_TRANSLATE_TARGET_LANG = "targetLang";

    @NotNull
    public static final String CODE_TRANSLATE_ZH = "zh";

    static {
        ReportUtil.addClassCallTime(1445222266);
    }
}
