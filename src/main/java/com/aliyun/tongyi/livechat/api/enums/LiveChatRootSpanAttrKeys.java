/*
 * Names the root span's duration attribute key as dim_0. INSTANCE is the only object because the
 * constructor is private.
 */
package com.aliyun.tongyi.livechat.api.enums;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class LiveChatRootSpanAttrKeys {

    @NotNull
    public static final String DURATION = "dim_0";

    @NotNull
    public static final LiveChatRootSpanAttrKeys INSTANCE;

    static {
        ReportUtil.addClassCallTime(190024240);
        INSTANCE = new LiveChatRootSpanAttrKeys();
    }

    private LiveChatRootSpanAttrKeys() {
    }
}
