/*
 * Carries a span's trace id, span id and trace flag, all fixed at construction. The span name and
 * the deprecated legacy ids are mutable fields. The legacy ids stay null unless assigned.
 */
package com.efs.tracing;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpanContext {
    public final String traceId;
    public final String spanId;
    public final TraceFlag traceFlag;

    public String spanName = "<unspecified span name>";

    @Deprecated
    public String legacyTraceId;
    @Deprecated
    public String legacyParentId;
    @Deprecated
    public String legacySpanId;

    static {
        ReportUtil.addClassCallTime(2123445130);
    }

    public SpanContext(String traceId, String spanId, TraceFlag traceFlag) {
        this.traceId = traceId;
        this.spanId = spanId;
        this.traceFlag = traceFlag;
    }
}
