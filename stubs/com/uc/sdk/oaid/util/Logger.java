// Stand-in for the OAID SDK's Logger (com.uc.sdk.oaid.util), absent from the first commit: the SDK's
// log, handed on to android.util.Log under the SDK's tag.
package com.uc.sdk.oaid.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "OAID";

    private Logger() {
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
