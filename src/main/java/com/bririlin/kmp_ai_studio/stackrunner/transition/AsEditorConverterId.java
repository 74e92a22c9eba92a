/*
 * Names two converter ids, layer and ai_gen, as string constants held next to a single INSTANCE
 * that is built after the class load is reported.
 */
package com.bririlin.kmp_ai_studio.stackrunner.transition;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AsEditorConverterId {
    @NotNull
    public static final String LAYER = "layer";
    @NotNull
    public static final String AI_GEN = "ai_gen";

    @NotNull
    public static final AsEditorConverterId INSTANCE;

    static {
        ReportUtil.addClassCallTime(1466761621);
        INSTANCE = new AsEditorConverterId();
    }

    private AsEditorConverterId() {
    }
}
