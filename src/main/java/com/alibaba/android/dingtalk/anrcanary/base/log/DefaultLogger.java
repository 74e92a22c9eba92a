/*
 * Serves as a no-op ACLog.Logger: both log overloads ignore the level, message and throwable.
 * Nothing is written while it is the active logger.
 */
package com.alibaba.android.dingtalk.anrcanary.base.log;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultLogger implements ACLog.Logger {

    static {
        ReportUtil.addClassCallTime(927679461);
        ReportUtil.addClassCallTime(291248664);
    }

    @Override
    public void log(LogLevel level, String message) {

    }

    @Override
    public void log(LogLevel level, String message, Throwable throwable) {

    }
}
