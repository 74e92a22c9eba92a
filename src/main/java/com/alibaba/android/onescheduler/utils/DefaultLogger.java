/*
 * Implements ILogger by passing every call straight to android.util.Log with the same tag, message
 * and throwable. It returns Log's int result, the number of bytes written. OneSchedulerLog
 * installs it as the logger until setLogger replaces it.
 */
package com.alibaba.android.onescheduler.utils;

import android.util.Log;

import com.alibaba.android.onescheduler.ILogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 默认的日志logger
 */
public class DefaultLogger implements ILogger {
    static {
        ReportUtil.addClassCallTime(2029793441);
        ReportUtil.addClassCallTime(2139009270);
    }

    @Override
    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    @Override
    public int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    @Override
    public int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    @Override
    public int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    @Override
    public int wtf(String tag, String msg) {
        // Log.wtf reports a condition that should never happen. Depending on system settings, it
        // can do more than write a log line.
        return Log.wtf(tag, msg);
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    @Override
    public int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    @Override
    public int wtf(String tag, Throwable tr) {
        // This overload has no message, so Log records the throwable's stack trace under the tag.
        return Log.wtf(tag, tr);
    }

    @Override
    public int w(String tag, Throwable tr) {
        // Only the throwable's stack trace is logged, as a warning.
        return Log.w(tag, tr);
    }

    @Override
    public int wtf(String tag, String msg, Throwable tr) {
        return Log.wtf(tag, msg, tr);
    }
}
