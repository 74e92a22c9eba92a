/*
 * Supplies DEFAULT_TITLE as the title bar text constant and reports the class load once on
 * initialization.
 */
package com.bririlin.elnetia.component.titlebar;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class TitleBarConfigKt {
    @NotNull
    public static final String DEFAULT_TITLE = "选择图片";

    static {
        ReportUtil.addClassCallTime(1059579653);
    }
}
