/*
 * Stands in for atrace support that is unavailable: every status query returns false or -1,
 * exportTrace and requestTrace fail with false, and reportUnsupported gives a callback a failed
 * result.
 */
package com.bytedance.rheatrace.atrace;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class RheaATrace {
    static
    {
      ReportUtil.addClassCallTime(1745758294);
    }
  
    private static final String ATRACE_TAG = "rhea:atrace";

    public static int getStatusCode() {
        return -1;
    }

    public static boolean isTracing() {
        return false;
    }

    public static boolean isSupported() {
        return false;
    }

    /**
     * A null callback is skipped; otherwise it gets success false with the string "no op" as its
     * data.
     */
    public static void reportUnsupported(final IRheaCallback callback) {
        if (callback != null) {
                        callback.onResult(false, "no op");
        }
    }

    public static boolean exportTrace(Context context, File destFile) {
        return false;
    }

    public static boolean isReady() {
        return false;
    }
    public static boolean requestTrace(final IRheaCallback callback) {
        return false;
    }
}
