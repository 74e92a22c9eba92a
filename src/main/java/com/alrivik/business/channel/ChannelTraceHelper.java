package com.alrivik.business.channel;

import com.alrivik.feature.trace.StartupTraceUtils;
import com.alrivik.feature.trace.TraceHelper;

import java.util.Map;
import java.util.UUID;

/**
 * Traces the install channel's steps (its data back, the preset word set ...) as spans of one trace
 * a process: a span hangs under the span named as its parent.
 */
public class ChannelTraceHelper {
    public static final String TRACE_NAME = "channel_trace";
    private static final String TRACE_ID = UUID.randomUUID().toString();
    private static boolean sRegistered;

    private static synchronized void register() {
        if (!sRegistered) {
            sRegistered = true;
            StartupTraceUtils.registerTracerProvider(TRACE_NAME, (traceName, traceId) -> TraceHelper.createTracer(traceName, 1.0, ""));
        }
    }

    /** Opens the span under its parent span (null: a root). */
    public static void startSpan(String spanName, String parentName, Map<String, Object> dimensions) {
        register();
        StartupTraceUtils.startSpanWithDimensions(spanName, parentName, TRACE_ID, "", TRACE_NAME, dimensions);
    }

    /** Records a step that happened now: the span opened and ended at once, as a success. */
    public static void recordSpan(String spanName, String parentName, Map<String, Object> dimensions) {
        recordSpanResult(spanName, parentName, dimensions, true);
    }

    public static void recordSpanResult(String spanName, String parentName, Map<String, Object> dimensions, boolean success) {
        startSpan(spanName, parentName == null || parentName.isEmpty() ? null : parentName, dimensions);
        StartupTraceUtils.finishSpan(spanName, TRACE_ID, TRACE_NAME, null, success, null, null);
    }
}
