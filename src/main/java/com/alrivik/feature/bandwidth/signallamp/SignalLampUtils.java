package com.alrivik.feature.bandwidth.signallamp;

import android.util.Log;

/**
 * The bandwidth signal lamp: a place that opens an address (the navigation, a doodle) signals that
 * the user is about to load a page in the foreground. Nothing in this version schedules background
 * traffic by it; the signal is logged with its source.
 */
public class SignalLampUtils {

    private static final String TAG = "SignalLamp";

    private static volatile long sLastSignalTime;

    public static void sendSignal(String url, String source) {
        sLastSignalTime = System.currentTimeMillis();
        Log.i(TAG, source + " opens " + url + " at " + sLastSignalTime);
    }
}
