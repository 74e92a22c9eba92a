/*
 * Names the start-to-prologue span's record permission request duration key as dim_0. INSTANCE is
 * the only object because the constructor is private.
 */
package com.aliyun.tongyi.livechat.api.enums;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class LiveChatStartToPrologueDurationSpanAttrKeys {

    @NotNull
    public static final LiveChatStartToPrologueDurationSpanAttrKeys INSTANCE;

    @NotNull
    public static final String REQUEST_RECORD_PERMISSION_DURATION = "dim_0";

    static {
        ReportUtil.addClassCallTime(566656981);
        INSTANCE = new LiveChatStartToPrologueDurationSpanAttrKeys();
    }

    private LiveChatStartToPrologueDurationSpanAttrKeys() {
    }
}
