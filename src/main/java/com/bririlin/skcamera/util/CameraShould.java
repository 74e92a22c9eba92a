package com.bririlin.skcamera.util;

import android.util.Log;

/**
 * The camera module's checks: a broken expectation is logged as an error, and the camera goes on.
 */
public final class CameraShould {
    private static final String TAG = "CameraShould";

    private CameraShould() {
    }

    /** An expectation that does not hold. */
    public static void m(String msg) {
        Log.e(TAG, msg, new IllegalStateException(msg));
    }

    /** An expectation that failed with an exception. */
    public static void n(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void fail(String msg, Throwable e) {
        n(msg, e);
    }
}
