// Stand-in for the utility SDK's exception sink (com.uc.util.base.assistant): each exception is
// written to the log; none is uploaded.
package com.uc.util.base.assistant;

import android.util.Log;

public final class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    private ExceptionHandler() {
    }

    public static void processFatalException(Throwable throwable) {
        Log.e(TAG, "fatal", throwable);
    }

    public static void processSilentException(Throwable throwable) {
        Log.w(TAG, "silent", throwable);
    }

    public static void processHarmlessException(Throwable throwable) {
        Log.i(TAG, "harmless", throwable);
    }
}
