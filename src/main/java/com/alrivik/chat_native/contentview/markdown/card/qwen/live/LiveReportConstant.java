package com.alrivik.chat_native.contentview.markdown.card.qwen.live;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class LiveReportConstant {
    @NotNull
    public static final LiveReportConstant INSTANCE;

    @NotNull
    public static final String SPM_A = "5176";
    @NotNull
    public static final String SPM_B = "live";
    @NotNull
    public static final String PAGE_NAME = "page_chat_live";
    @NotNull
    public static final String EV_CT = "qwen_chat";

    /**
     * Private, so INSTANCE stays the only object; the constants are static and need no instance.
     */
    private LiveReportConstant() {}

    static {
        ReportUtil.addClassCallTime(735330036);
        INSTANCE = new LiveReportConstant();
    }
}
