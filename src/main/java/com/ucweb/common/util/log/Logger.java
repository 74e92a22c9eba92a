/*
 * Static entry points that tag each line with a logcat priority and pass it to one shared ILogger.
 */
package com.ucweb.common.util.log;

import android.util.Log;

/** The app's log lines, written through an {@link ILogger}: logcat's. */
public class Logger {
    private static final ILogger sLogger = new LogcatLoggerImpl();

    public static void d(String tag, String msg) {
        sLogger.log(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg, Throwable e) {
        // The stack trace follows the message on a new line, in a single log call.
        sLogger.log(Log.DEBUG, tag, msg + '\n' + sLogger.getStackTraceString(e));
    }

    public static void i(String tag, String msg) {
        sLogger.log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        sLogger.log(Log.WARN, tag, msg);
    }
}
