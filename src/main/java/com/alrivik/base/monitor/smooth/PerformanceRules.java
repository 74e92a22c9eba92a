package com.alrivik.base.monitor.smooth;

import android.app.ActivityManager;
import android.content.Context;

import com.ucweb.common.util.ContextManager;

/**
 * The device's performance level, from its memory: 1 to 3 a high-end device, 4 a middle one, 5 a
 * low-end one (the higher, the weaker).
 */
public class PerformanceRules {
    private static final long GIB = 1024L * 1024L * 1024L;
    private static volatile int sDeviceLevel;

    public static int getDeviceLevel() {
        if (sDeviceLevel == 0) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) ContextManager.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(info);
            long total = info.totalMem;
            sDeviceLevel = total >= 8 * GIB ? 1 : total >= 6 * GIB ? 2 : total >= 4 * GIB ? 3 : total >= 3 * GIB ? 4 : 5;
        }
        return sDeviceLevel;
    }
}
