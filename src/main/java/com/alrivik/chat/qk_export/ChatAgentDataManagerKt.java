/*
 * Holds one public compile-time string flag, request_debug_info, in a holder class with no methods
 * or instance state.
 */
package com.alrivik.chat.qk_export;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ChatAgentDataManagerKt {

    @NotNull
    public static final String DATA_REQUEST_FLAG_DEBUG_INFO = "request_debug_info";

    static {
        ReportUtil.addClassCallTime(502547341);
    }
}
