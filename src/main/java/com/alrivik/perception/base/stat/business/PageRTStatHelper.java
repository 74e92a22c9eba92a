package com.alrivik.perception.base.stat.business;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * The page response time statistic: how long after the app started a page first laid out (logged).
 */
public class PageRTStatHelper {
    private static final String TAG = "PageRTStat";

    public static void onFirstLayoutFinished(String url) {
        Log.i(TAG, "first layout of " + url + " at "
                + (SystemClock.uptimeMillis() - Process.getStartUptimeMillis()) + " ms");
    }
}
