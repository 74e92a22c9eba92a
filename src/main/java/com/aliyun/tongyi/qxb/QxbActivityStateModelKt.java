/*
 * Holds private configuration key names for event, check and activity-request-interval switches, a
 * log tag and a default request interval of 999999; its static block only calls
 * ReportUtil.addClassCallTime when the class loads.
 */
package com.aliyun.tongyi.qxb;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class QxbActivityStateModelKt {
    @NotNull
    private static final String KEY_EVENT_ENABLE = "qwen_qxb_event_enable";
    @NotNull
    private static final String KEY_CHECK_ENABLE = "qwen_qxb_check_enable";
    @NotNull
    private static final String KEY_ACTIVITY_REQUEST_INTERVAL = "qwen_qxb_activity_request_interval";
    @NotNull
    private static final String TAG = "QxbActivityStateModel";
    private static final int DEFAULT_REQUEST_INTERVAL = 999999;

    static {
        ReportUtil.addClassCallTime(1291487063);
    }
}
