/*
 * Reports debug and IRMA modes from whether fixed files under /data/local/tmp exist. Each file is
 * checked at most once per process and the result is cached.
 */
package com.efs.sdk.base.core.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class DebugBridge {
    static {
        ReportUtil.addClassCallTime(1514026746);
    }

    private static Boolean cachedIrmaMode = null;
    private static Boolean cachedDebugFlag = null;
    private static boolean debugMode = false;


    public static boolean hasDebugFlag() {
        if (cachedDebugFlag == null) {
            cachedDebugFlag = (new File("/data/local/tmp/5e975569")).exists();
        }
        return cachedDebugFlag;
    }

    public static boolean isDebugMode() {
        // setDebugMode(true) forces true. After setDebugMode(false), the next call falls back to
        // the cached file check, so it stays true while the flag file exists.
        if (!debugMode) {
            debugMode = hasDebugFlag();
        }
        return debugMode;
    }

    public static boolean isIRMAMode() {
        if (cachedIrmaMode == null) {
            cachedIrmaMode = (new File("/data/local/tmp/15cf7d0e")).exists();
        }
        return cachedIrmaMode;
    }

    public static void setDebugMode(boolean debugMode) {
        DebugBridge.debugMode = debugMode;
    }

}
