/*
 * Fixed identifiers for chat reporting: the SPM_A and SPM_B parts, the EV_CT value and the page
 * name, all compile-time constants reached statically.
 */
package com.alrivik.chat_native.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ChatReportConstant {
    static {
        ReportUtil.addClassCallTime(1015423088);
    }

    @NotNull
    public static final ChatReportConstant INSTANCE = new ChatReportConstant();

    @NotNull
    public static final String SPM_A = "5176";

    @NotNull
    public static final String SPM_B = "chat";

    @NotNull
    public static final String EV_CT = "qwen_chat";

    @NotNull
    public static final String PAGE_NAME = "page_main_chat";

    private ChatReportConstant() { }
}
