/*
 * Shared UI constants, reachable as static fields or through the eager INSTANCE: the upload panel
 * entry name ai_chat_uploadpanel and an alpha for pressed views.
 */
package com.alrivik.chat.window;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ChatUIConstants {
    @NotNull
    public static final ChatUIConstants INSTANCE;
    @NotNull
    public static final String ENTRY_AI_CHAT_UPLOAD_PANEL = "ai_chat_uploadpanel";
    /**
     * A pressed view drawn at 0.6 alpha shows at 60 percent opacity; a value of 1.0 would give no
     * visible press feedback.
     */
    public static final float VIEW_ON_PRESSED_ALPHA = 0.6f;

    static {
        ReportUtil.addClassCallTime(536352091);
        INSTANCE = new ChatUIConstants();
    }

    private ChatUIConstants() {
    }
}
