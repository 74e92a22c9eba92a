package com.uc.sdk.cms.utils;

/**
 * Stand-in for the remote configuration SDK's system helper: the clock that the configured start
 * and end times (seconds) are compared with.
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
