package com.alrivik.chat_native.contentview.chatlist;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class UpdateFlags {
    @NotNull
    public static final UpdateFlags INSTANCE;

    /**
     * Compile-time constants are inlined into callers, so callers must be recompiled if a value
     * changes.
     */
    public static final int NONE = 0;
    public static final int RESEND = 1;

    private UpdateFlags() {
    }

    static {
        ReportUtil.addClassCallTime(860678109);
        INSTANCE = new UpdateFlags();
    }
}
