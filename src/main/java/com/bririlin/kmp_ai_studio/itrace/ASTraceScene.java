/*
 * Names two trace scenes, createTab and inspirationTab, as string constants next to a single
 * INSTANCE that is created after the class load is reported.
 */
package com.bririlin.kmp_ai_studio.itrace;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ASTraceScene {
    @NotNull
    public static final String createTab = "createTab";

    @NotNull
    public static final String inspirationTab = "inspirationTab";

    @NotNull
    public static final ASTraceScene INSTANCE;

    static {
        ReportUtil.addClassCallTime(497061009);
        INSTANCE = new ASTraceScene();
    }

    private ASTraceScene() {
    }
}
