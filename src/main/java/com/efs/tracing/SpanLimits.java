/*
 * Holds span limit values as mutable statics. Any code can change these defaults process-wide.
 */
package com.efs.tracing;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpanLimits {
    static {
        ReportUtil.addClassCallTime(1943996893);
    }

    public static int attributeValueLengthLimit = 2048;
    public static int attributeCountLimit = 100;

    public static int linkCountLimit = 10;
    public static int eventCountLimit = 20;
}
