// Stand-in for the app monitor SDK's AppMonitor (com.alibaba.mtl.appmonitor), an analytics
// counter service no registry serves: a counter commit is written to the log.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

public class AppMonitor {
    private static final String TAG = "AppMonitor";

    public static class Counter {
        public static void commit(String module, String monitorPoint, String arg, double value) {
            Log.d(TAG, "counter " + module + "/" + monitorPoint + " " + arg + " +" + value);
        }
    }
}
