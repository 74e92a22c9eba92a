/*
 * Package-private static helpers that write debug and error messages to android.util.Log under one
 * fixed tag.
 */
package com.alibaba.surgeon;

import android.util.Log;

/**
 * The patch loader's log.
 */
class LogUtils {
    private static final String TAG = "Surgeon";

    static void d(String msg) {
        Log.d(TAG, msg);
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }

    static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
