package com.bririlin.qieditor.utils;

import android.util.Log;

/**
 * The editor's checks that should hold: a failed one is logged as fatal through QILog and the caller
 * goes on the way its code says (returns, skips).
 */
public final class QIShould {
    private static final String TAG = "QIShould";

    private QIShould() {
    }

    public static void fail(String msg) {
        QILog.fatal(TAG, msg);
    }

    public static void logError(String msg, Throwable e) {
        QILog.b(TAG, msg + " " + Log.getStackTraceString(e));
    }

    public static void reportError(String msg, Throwable e) {
        QILog.fatal(TAG, msg + " " + Log.getStackTraceString(e));
    }
}
