package com.bririlin.takephoto.utils;

import android.util.Log;

/**
 * The photo flow's soft assertions: a failure is logged, and in debug mode ({@link #setDebug}) thrown, so that a
 * developer sees it at once.
 */
public final class UAppTakePhotoShould {
    private static final String TAG = "UATP";
    private static boolean sDebug;

    private UAppTakePhotoShould() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /** A step that must not fail did. */
    public static void fail(String message, Throwable t) {
        Log.e(TAG, message, t);
        if (sDebug) {
            throw new IllegalStateException(message, t);
        }
    }

    /** An exception that is not expected here: logged only. */
    public static void n(String message, Throwable t) {
        Log.w(TAG, message, t);
    }
}
