/*
 * Holds the private editor name constant "BrareLor" and reports this class's loading to
 * ReportUtil.
 */
package com.alrivik.brarelor;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class BrareLorKt {

    @NotNull
    private static final String AI_EDITOR_NAME = "BrareLor";

    static {
        ReportUtil.addClassCallTime(408938073);
    }
}
