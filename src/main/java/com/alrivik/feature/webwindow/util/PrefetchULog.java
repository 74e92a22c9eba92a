package com.alrivik.feature.webwindow.util;

import android.util.Log;

/**
 * The log of page prefetches and pre-renders.
 */
public class PrefetchULog {
    private static final String TAG = "Prefetch";

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
