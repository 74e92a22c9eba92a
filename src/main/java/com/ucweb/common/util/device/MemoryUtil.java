package com.ucweb.common.util.device;

import android.app.ActivityManager;
import android.content.Context;

import com.ucweb.common.util.ContextManager;

/** The memory the system has free and the memory of this process's Java heap. */
public final class MemoryUtil {
    private static final long MB = 1024 * 1024;

    private MemoryUtil() {
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) ContextManager.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** The system's free memory, in KB. */
    public static int getSystemAvailMemory() {
        return (int) (memoryInfo().availMem / 1024);
    }

    /** The system's free memory, in MB. */
    public static long getAvailMemory() {
        return memoryInfo().availMem / MB;
    }

    /** The heap this app may grow to (the system's memory class), in MB. */
    public static int getMaxMemory() {
        return HardwareUtil.getMemoryLimitMb();
    }

    public static long getJvmTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long getJvmFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public static long getJvmMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }
}
