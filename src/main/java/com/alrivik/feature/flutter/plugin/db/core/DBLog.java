package com.alrivik.feature.flutter.plugin.db.core;

import android.util.Log;

/**
 * The Flutter pages' database channel's log: its failures to Android's log; its debug lines only in a
 * build with the browser's log switch on.
 */
public final class DBLog {
    private static final String TAG = "FlutterDB";

    private DBLog() {
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void debug(String message) {
        if (com.alrivik.BuildConfig.ENABLE_LOGCAT) {
            Log.d(TAG, message);
        }
    }
}
