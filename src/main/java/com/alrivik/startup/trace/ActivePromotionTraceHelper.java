package com.alrivik.startup.trace;

import android.os.SystemClock;
import android.util.Log;

import java.util.UUID;

/**
 * The trace of a launch that a promotion brought: one trace id a process, which the pages that the
 * launch opens report with their hits, and the moment the home page starts to be made.
 */
public final class ActivePromotionTraceHelper {
    private static final String TAG = "ActivePromotionTrace";
    private static final String TRACE_ID = UUID.randomUUID().toString().replace("-", "");
    private static long sHomeCreateStart = -1;

    private ActivePromotionTraceHelper() {
    }

    public static String getTraceId() {
        return TRACE_ID;
    }

    public static synchronized void onHomeCreateStart() {
        if (sHomeCreateStart < 0) {
            sHomeCreateStart = SystemClock.elapsedRealtime();
            Log.i(TAG, "trace=" + TRACE_ID + " home_create_start=" + sHomeCreateStart);
        }
    }
}
