/*
 * Singleton with no members besides INSTANCE, which is created eagerly in the static initializer
 * right after the ReportUtil call.
 */
package com.alrivik.chat.trace;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ChatTrace {
    @NotNull
    public static final ChatTrace INSTANCE;

    static {
        ReportUtil.addClassCallTime(1480479112);
        INSTANCE = new ChatTrace();
    }

    private ChatTrace() {
    }
}
