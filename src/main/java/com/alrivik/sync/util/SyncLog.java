package com.alrivik.sync.util;

import android.util.Log;

import com.alrivik.BuildConfig;

/** The cloud sync's log (its changes, requests and navigation edits); written only in logging builds. */
public class SyncLog {
    private static final String TAG = "CloudSync";

    public static void log(String message) {
        if (BuildConfig.ENABLE_LOGCAT) {
            Log.d(TAG, message);
        }
    }

    public static void changeLog(String message) {
        log("change: " + message);
    }

    public static void uLogI(String message) {
        Log.i(TAG, message);
    }
}
