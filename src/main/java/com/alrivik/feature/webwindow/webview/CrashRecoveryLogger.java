package com.alrivik.feature.webwindow.webview;

import android.util.Log;

/**
 * The log of the crash recovery of web windows: what each window records about itself.
 */
public class CrashRecoveryLogger {
    private static final String TAG = "CrashRecovery";

    public static void log(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }
}
