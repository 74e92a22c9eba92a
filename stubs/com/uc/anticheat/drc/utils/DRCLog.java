// Stand-in for the anti-cheat SDK's log (com.uc.anticheat.drc.utils.DRCLog): debug lines go to Android's log.
package com.uc.anticheat.drc.utils;

import android.util.Log;

public final class DRCLog {
    private static final String TAG = "DRC";

    private DRCLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }
}
