/*
 * Holds three private string constants, a tag and two status words; the class has no methods, so
 * only its own file could read them.
 */
package com.alrivik.chat.function;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class FunctionRequestManagerKt {
    @NotNull
    private static final String FUNCTION_REQUEST_TAG = "FunctionRequest";
    @NotNull
    private static final String CANCELLED_STATUS = "cancelled";
    @NotNull
    private static final String EXCEPTION_STATUS = "exception";

    static {
        ReportUtil.addClassCallTime(205706759);
    }
}
