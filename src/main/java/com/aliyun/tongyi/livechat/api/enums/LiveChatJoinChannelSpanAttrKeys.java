/*
 * Names the join-channel span's result attribute key as dim_0. INSTANCE is the only object because
 * the constructor is private.
 */
package com.aliyun.tongyi.livechat.api.enums;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class LiveChatJoinChannelSpanAttrKeys {

    @NotNull
    public static final LiveChatJoinChannelSpanAttrKeys INSTANCE;

    @NotNull
    public static final String RESULT = "dim_0";

    static {
        ReportUtil.addClassCallTime(250187407);
        INSTANCE = new LiveChatJoinChannelSpanAttrKeys();
    }

    private LiveChatJoinChannelSpanAttrKeys() {
    }
}
