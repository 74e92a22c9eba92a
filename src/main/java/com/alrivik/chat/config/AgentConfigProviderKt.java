/*
 * Holds two shared string constants, "user_data" and "with_user_data", and reports the class to
 * ReportUtil once when it initializes.
 */
package com.alrivik.chat.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AgentConfigProviderKt {

    @NotNull
    public static final String ext_user_data_flag = "user_data";

    @NotNull
    public static final String ext_with_user_data_flag = "with_user_data";

    static {
        ReportUtil.addClassCallTime(2020135091);
    }
}
