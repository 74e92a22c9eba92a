/*
 * Holds a compile-time off switch for showing image editing and one shared instance, created once
 * when the class is first loaded.
 */
package com.alrivik.feature.aistudio.creator;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class CreatorConfig {

    public static final boolean IS_SHOW_EDIT_IMG = false;

    @NotNull
    public static final CreatorConfig INSTANCE;

    static {
        ReportUtil.addClassCallTime(1705209356);
        INSTANCE = new CreatorConfig();
    }

    private CreatorConfig() {
    }
}
