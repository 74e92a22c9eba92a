package com.alrivik.startup.trace;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stages of the app's launch (creating the home page ...), traced under one session id a process:
 * a stage started and ended is logged with its time, whether it succeeded and the caller's details.
 */
public final class AppLaunchTraceHelper {
    private static final String TAG = "AppLaunchTrace";
    private static final String LAUNCH_SESSION = UUID.randomUUID().toString();
    private static final Map<String, Long> sStageStarts = new HashMap<>();
    private static final Map<String, String> sStageSessions = new HashMap<>();

    private AppLaunchTraceHelper() {
    }

    public static String getLaunchSession() {
        return LAUNCH_SESSION;
    }

    public static synchronized void startStage(String stage, String session) {
        sStageStarts.put(stage, SystemClock.elapsedRealtime());
        sStageSessions.put(stage, session);
    }

    /** Ends a started stage; one never started is not logged. */
    public static synchronized void endStage(String stage, Boolean success, Map<String, String> details) {
        Long start = sStageStarts.remove(stage);
        String session = sStageSessions.remove(stage);
        if (start == null) {
            return;
        }
        Log.i(TAG, "session=" + session + " stage=" + stage + " cost=" + (SystemClock.elapsedRealtime() - start)
                + "ms success=" + success + (details == null ? "" : " " + new HashMap<>(details)));
    }
}
