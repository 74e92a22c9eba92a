package com.alrivik.business.crashsdk;

import android.util.Log;

/**
 * The user's last steps, which a crash report carries: here the pages opened, each logged as it
 * lays out.
 */
public class UserActionTracer {
    private static final String TAG = "UserActionTracer";

    public static void traceUrl(String url) {
        Log.i(TAG, "page " + url);
    }
}
