/*
 * Computes elapsed milliseconds between two timestamps, or from a start timestamp to the current
 * wall-clock time. The duration step converts milliseconds to milliseconds, so it returns its
 * input unchanged.
 */
package com.taobao.android.job.core.helper;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.TimeUnit;

public class TimeHelpers {
    static {
        ReportUtil.addClassCallTime(2068114569);
    }

    public static long between(long startTime, long endTime) {
        return duration(endTime - startTime);
    }

    public static long duration(long duration) {
        return TimeUnit.MILLISECONDS.toMillis(duration);
    }

    public static long since(long startTime) {
        return between(startTime, System.currentTimeMillis());
    }
}
