/*
 * Holds the private name constant "AiStateManager" and reports this class's loading to ReportUtil.
 */
package com.alrivik.brarelor;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiStateManagerKt {

    @NotNull
    private static final String AI_STATE_MANAGER_NAME = "AiStateManager";

    static {
        ReportUtil.addClassCallTime(1966328507);
    }
}
