/*
 * Static entry point that forwards marks and records to one shared StatsData object.
 */
package com.uc.compass.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.TimeUtil;

public class Stats {
    static {
        ReportUtil.addClassCallTime(1087254049);
    }

    /**
     * Captured once, when the class is loaded.
     */
    private static final long mStartStamp = TimeUtil.currentTime();
    private static final StatsData mData = new StatsData();

    public static void mark(int key) {
        mData.mark(key);
    }

    public static void record(String key, String value) {
        mData.record(key, value);
    }

    public static void record(String key, long value) {
        mData.record(key, value);
    }

    public static void commit() {
    }
}
