/*
 * Holds a private ChatWindow tag constant and a static initializer whose only step calls
 * ReportUtil.addClassCallTime.
 */
package com.alrivik.chat.trace;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class IChatLogTraceKt {

    @NotNull
    private static final String logTag = "ChatWindow";

    static {
        ReportUtil.addClassCallTime(1537793802);
    }
}
