/*
 * Throttles repeated calls: returns true for a call within 800 ms of the last call that returned
 * false, using one process-wide static timestamp.
 */
package com.aliyun.tongyi.camerax.utils;

import android.os.SystemClock;

public class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
