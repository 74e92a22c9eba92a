package com.alrivik.office;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the steps of a document's opening (OfficeProxy's startup steps) under the opening's stat
 * parameters, and logs them.
 */
public class OfficeStatHandler {
    private static final String TAG = "OfficeStatHandler";
    private static final OfficeStatHandler INSTANCE = new OfficeStatHandler();

    private final Map<String, Long> mSteps = new LinkedHashMap<>();
    private Map<String, Object> mStatParams = new HashMap<>();

    public static OfficeStatHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void setStatParams(Map<String, Object> statParams) {
        mStatParams = statParams != null ? statParams : new HashMap<>();
    }

    /** Notes when a step was reached; step0 starts a new opening. */
    public synchronized void recordStep(String step) {
        if (OfficeProxy.ACTIVITY_STARTUP_0.equals(step)) {
            mSteps.clear();
        }
        mSteps.put(step, SystemClock.elapsedRealtime());
        Log.d(TAG, step + " " + mSteps.get(step) + " " + mStatParams);
    }
}
