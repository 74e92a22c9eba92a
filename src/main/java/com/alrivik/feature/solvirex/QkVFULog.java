package com.alrivik.feature.solvirex;

import com.uc.sdk.ulog.ULog;

/** The short video feed's log, to ULog under the feed's tag prefix: log (debug), logInfo, and b (an error). */
public final class QkVFULog {
    private static final String PREFIX = "QkVF.";

    private QkVFULog() {
    }

    public static void log(String tag, String msg) {
        ULog.d(PREFIX + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        ULog.i(PREFIX + tag, msg);
    }

    public static void b(String tag, String msg) {
        ULog.e(PREFIX + tag, msg);
    }

    /** A line of the feed's log: as info where it marks a step worth keeping (important), else debug. */
    public static void log(String tag, String msg, boolean important) {
        if (important) {
            logInfo(tag, msg);
        } else {
            log(tag, msg);
        }
    }
}
