// Stand-in for the APM SDK's TBAPMAdapterSubTaskManager (com.taobao.monitor.adapter): marks the start
// and end of a named start-up sub-task. The stand-in reports nowhere; it logs the task's duration.
package com.taobao.monitor.adapter;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TBAPMAdapterSubTaskManager {
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    private TBAPMAdapterSubTaskManager() {
    }

    public static void onStartTask(String name) {
        if (name != null) {
            STARTS.put(name, SystemClock.elapsedRealtime());
        }
    }

    public static void onEndTask(String name) {
        Long start = name == null ? null : STARTS.remove(name);
        if (start != null) {
            Log.d("APM", name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
