/*
 * Forwards section begin and end markers to android.os.Trace, gated by a flag the static
 * initializer always sets to true.
 */
package com.taobao.monitor.performance.trace;

import android.os.Trace;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PerfTrace {

    private static final boolean API_OVER_18;

    static {
        ReportUtil.addClassCallTime(133671905);
        API_OVER_18 = true;
    }

    public static void beginSection(String sectionName) {
        if (API_OVER_18) {
            Trace.beginSection(sectionName);
        }
    }

    /**
     * Trace requires each endSection to close a beginSection made earlier on the same thread.
     */
    public static void endSection() {
        if (API_OVER_18) {
            Trace.endSection();
        }
    }

}
