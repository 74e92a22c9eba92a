/*
 * Static logging wrappers that pass each tag and message straight to the matching AdapterForTLog
 * method.
 */
package com.ali.user.open.core.trace;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogAdapter {
    static {
        ReportUtil.addClassCallTime(591371471);
    }

    public static void d(String tag, String message) {
        AdapterForTLog.logd(tag, message);
    }

    public static void e(String tag, String message) {
        AdapterForTLog.loge(tag, message);
    }

    /**
     * Delegates to the three-argument form with an empty message, so only the throwable carries
     * detail.
     */
    public static void e(String tag, Throwable throwable) {
        e(tag, "", throwable);
    }

    public static void i(String tag, String message) {
        AdapterForTLog.logi(tag, message);
    }

    public static void w(String tag, String message) {
        AdapterForTLog.logw(tag, message);
    }

    /**
     * Overload used by e(tag, throwable); it forwards both the message and the throwable.
     */
    public static void e(String tag, String message, Throwable throwable) {
        AdapterForTLog.loge(tag, message, throwable);
    }
}
