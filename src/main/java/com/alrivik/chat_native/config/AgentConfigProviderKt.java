/*
 * Defines two constant keys, with_user_data and user_data, for extension data; the static block
 * only reports the class load.
 */
package com.alrivik.chat_native.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AgentConfigProviderKt {
    @NotNull
    public static final String ext_with_user_data_flag = "with_user_data";
    @NotNull
    public static final String ext_user_data_flag = "user_data";

    static {
        ReportUtil.addClassCallTime(1726484882);
    }
}
