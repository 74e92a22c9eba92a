/*
 * Measures time elapsed since onLaunchStart on the uptime clock, kept in one static field.
 */
package com.alibaba.android.dingtalk.anrcanary.base.launch;

import android.os.SystemClock;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LaunchManager {
    static {
        ReportUtil.addClassCallTime(550915602);
    }

    // -1 means the launch has not started yet
    private static long sLaunchStartTime = -1;

    public static long getRunTime() {
        // Returns 0 before any onLaunchStart call. For example, a start at 5000 ms with uptime now
        // 7500 ms gives 2500. Uptime excludes deep sleep.
        return sLaunchStartTime < 0 ? 0 : SystemClock.uptimeMillis() - sLaunchStartTime;
    }

    /**
     * A repeated call restarts the measurement from now.
     */
    public static void onLaunchStart() {
        sLaunchStartTime = SystemClock.uptimeMillis();
    }
}
