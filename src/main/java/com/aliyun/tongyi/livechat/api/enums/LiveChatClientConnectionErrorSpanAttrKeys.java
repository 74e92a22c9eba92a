/*
 * Holds the span attribute key for a client connection error code, which is the positional string
 * dim_0. The private constructor leaves INSTANCE as the only object.
 */
package com.aliyun.tongyi.livechat.api.enums;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class LiveChatClientConnectionErrorSpanAttrKeys {

    @NotNull
    public static final String ERROR_CODE = "dim_0";

    @NotNull
    public static final LiveChatClientConnectionErrorSpanAttrKeys INSTANCE;

    static {
        ReportUtil.addClassCallTime(183551330);
        INSTANCE = new LiveChatClientConnectionErrorSpanAttrKeys();
    }

    private LiveChatClientConnectionErrorSpanAttrKeys() {
    }
}
