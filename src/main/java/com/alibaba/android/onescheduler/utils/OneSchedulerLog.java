/*
 * A static logging facade. Each public method formats the message with String.format and its
 * arguments, then hands the result to the current ILogger under the fixed tag "OneScheduler". A
 * DefaultLogger is installed when the class loads. setLogger swaps it for every later call from
 * any caller.
 */
package com.alibaba.android.onescheduler.utils;

import com.alibaba.android.onescheduler.ILogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * OneSchedulerLog
 */
public class OneSchedulerLog {
    private static final String TAG = "OneScheduler";
    private static ILogger sLogger;

    static {
        ReportUtil.addClassCallTime(916859747);
        sLogger = new DefaultLogger();
    }

    /**
     * The logger is not checked. A null here makes the next log call throw NullPointerException.
     */
    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void d(String message, Object... objects) {
        d(TAG, message, objects);
    }

    private static void d(String tag, String message, Object... objects) {
        // A malformed or unmatched format specifier in message throws IllegalFormatException
        // before anything is logged, even when no arguments are passed.
        String newMessage = String.format(message, objects);
        sLogger.d(tag, newMessage);
    }

    public static void e(String message, Object... objects) {
        e(TAG, message, objects);
    }

    private static void e(String tag, String message, Object... objects) {
        String newMessage = String.format(message, objects);
        sLogger.e(tag, newMessage);
    }

    public static void i(String message, Object... objects) {
        i(TAG, message, objects);
    }

    private static void i(String tag, String message, Object... objects) {
        String newMessage = String.format(message, objects);
        sLogger.e(tag, newMessage);
    }

    public static void w(String message, Object... objects) {
        w(TAG, message, objects);
    }

    private static void w(String tag, String message, Object... objects) {
        String newMessage = String.format(message, objects);
        sLogger.e(tag, newMessage);
    }

}
