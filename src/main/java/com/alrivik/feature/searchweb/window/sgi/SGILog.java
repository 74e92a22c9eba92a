package com.alrivik.feature.searchweb.window.sgi;

import com.uc.sdk.ulog.ULog;

import java.util.Locale;

/**
 * The AI search (SGI) pages' log, under one tag. A message marked true is also kept in the
 * device log's info level; the others go to its debug level.
 */
public class SGILog {
    public static final String TAG = "SGI";

    public static void log(String msg) {
        ULog.d(TAG, msg);
    }

    public static void log(String msg, boolean important) {
        if (important) {
            ULog.i(TAG, msg);
        } else {
            ULog.d(TAG, msg);
        }
    }

    public static void log(String format, boolean important, Object... args) {
        log(String.format(Locale.ROOT, format, args), important);
    }

    public static void logDetail(String msg, boolean important) {
        log(msg, important);
    }

    public static void logWithFlag(String msg, boolean important) {
        log(msg, important);
    }

    public static void logMessage(String msg) {
        ULog.i(TAG, msg);
    }

    public static void debug(String msg) {
        ULog.d(TAG, msg);
    }

    public static void trace(String msg) {
        ULog.i(TAG, "trace " + msg);
    }
}
