/*
 * Writes info-level ULog lines under one tag, at most twice per key for each instance, with any
 * extras appended as space-separated key:value pairs.
 */
package com.alrivik.feature.airship;

import com.google.common.util.concurrent.AtomicLongMap;
import com.uc.sdk.ulog.ULog;

import java.util.Map;

public class AirShipWindowULog {
    private static final String TAG = "AirShipWindow";
    private static final int MAX_LOG_COUNT = 2;
    private final AtomicLongMap<String> logCounts = AtomicLongMap.create();

    public void logWithLimit(String key, Map<String, String> extras) {
        // AtomicLongMap returns 0 for a key it has never seen, so each new key logs on its first
        // two calls and is silent after that.
        if (logCounts.get(key) < MAX_LOG_COUNT) {
            logCounts.incrementAndGet(key);
            StringBuilder builder = new StringBuilder(key);
            if (extras != null && extras.size() > 0) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    builder.append(" ");
                    builder.append(entry.getKey());
                    builder.append(":");
                    builder.append(entry.getValue());
                }
            }
            ULog.i(TAG, builder.toString());
        }
    }
}
