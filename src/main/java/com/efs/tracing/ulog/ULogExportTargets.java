/*
 * Holds the name of the ulog export target as a string constant, and the class cannot be
 * instantiated.
 */
package com.efs.tracing.ulog;

import com.taobao.codetrack.sdk.util.ReportUtil;

/** Names of the export targets. */
public final class ULogExportTargets {
    public static final String ULOG = "ulog";

    static {
        ReportUtil.addClassCallTime(95290776);
    }

    private ULogExportTargets() {
    }
}
