/*
 * Holds the private component name constant "AiToolBarComponent" and reports this class's loading
 * to ReportUtil.
 */
package com.alrivik.brarelor.aitool;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiToolBarComponentKt {

    @NotNull
    private static final String AI_TOOL_BAR_COMPONENT_NAME = "AiToolBarComponent";

    static {
        ReportUtil.addClassCallTime(119631473);
    }
}
