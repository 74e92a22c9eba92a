package com.alrivik.feature.homepage.cmbubble;

import com.uc.sdk.ulog.ULog;

/**
 * The log of the home page's camera bubble (which entry it shows, and why), under its callers'
 * tags.
 */
public final class CameraBubbleLog {
    private CameraBubbleLog() {
    }

    public static void debug(String tag, String message) {
        ULog.d(tag, message);
    }

    public static void log(String tag, String message) {
        ULog.d(tag, message);
    }

    public static void info(String tag, String message) {
        ULog.i(tag, message);
    }

    public static void warn(String tag, String message) {
        ULog.w(tag, message);
    }
}
