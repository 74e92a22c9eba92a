/*
 * Keeps the private component name "AiFileBarComponent" and calls ReportUtil.addClassCallTime
 * once, when the class initializes.
 */
package com.alrivik.brarelor.component.file;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiFileBarComponentKt {
    @NotNull
    private static final String componentName = "AiFileBarComponent";

    static {
        ReportUtil.addClassCallTime(85356422);
    }
}
