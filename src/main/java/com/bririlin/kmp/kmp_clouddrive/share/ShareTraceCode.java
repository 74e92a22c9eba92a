/*
 * Names the stages of the share flow as lowercase snake_case trace-code strings, so code that
 * records the flow and code that reads it use the same text. Each value matches its constant name
 * written in lower case.
 */
package com.bririlin.kmp.kmp_clouddrive.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ShareTraceCode {
    @NotNull
    public static final ShareTraceCode INSTANCE;

    @NotNull
    public static final String SHARE_END = "share_end";

    @NotNull
    public static final String SHARE_START = "share_start";

    @NotNull
    public static final String SHARE_LAUNCHED = "share_launched";

    @NotNull
    public static final String SHARE_GOT_DETAIL_INFO = "share_got_detail_info";

    /**
     * This constant and SHARE_GOT_CUSTOM_TOKEN below are separate codes, so record each one under
     * its own value.
     */
    @NotNull
    public static final String SHARE_GOT_U_TOKEN = "share_got_u_token";

    @NotNull
    public static final String SHARE_GOT_CUSTOM_TOKEN = "share_got_custom_token";

    @NotNull
    public static final String SHARE_CREATE_CONVERSATION = "share_create_conversation";

    @NotNull
    public static final String SHARE_RELATE_CONVERSATION = "share_relate_conversation";

    /**
     * SHARE_CANCEL is kept separate from SHARE_END, so a cancelled share can be told apart from
     * one that ended.
     */
    @NotNull
    public static final String SHARE_CANCEL = "share_cancel";

    static {
        ReportUtil.addClassCallTime(561393975);
        INSTANCE = new ShareTraceCode();
    }

    private ShareTraceCode() {
    }
}
