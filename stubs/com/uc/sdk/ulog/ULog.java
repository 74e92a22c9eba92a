// Stand-in for the logging SDK's ULog (com.uc.sdk.ulog): writes to Android's log.
package com.uc.sdk.ulog;

import android.util.Log;

public final class ULog {
    private static volatile boolean loggable = true;

    private ULog() {
    }

    /** Off: debug and info lines are dropped; warnings and errors still go out. */
    public static void setLoggable(boolean value) {
        loggable = value;
    }

    public static void d(String tag, String msg) {
        if (loggable) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (loggable) Log.i(tag, String.valueOf(msg));
    }

    /** A message about one step (method) of the tag's work. */
    public static void i(String tag, String method, String msg) {
        i(tag, method + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
