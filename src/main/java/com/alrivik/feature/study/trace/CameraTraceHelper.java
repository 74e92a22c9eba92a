package com.alrivik.feature.study.trace;

import com.efs.tracing.Span;
import com.efs.tracing.SpanBuilder;
import com.efs.tracing.Tracer;
import com.efs.tracing.TracerConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The camera's traces: one tracer per module, whose spans are started under a trace id.
 */
public class CameraTraceHelper {
    private static final Map<String, Tracer> sTracers = new ConcurrentHashMap<>();

    private static Tracer tracer(String module) {
        return sTracers.computeIfAbsent(module, name -> new Tracer(name, "", new TracerConfig()));
    }

    /** A span of the module's tracer, to be started under the trace id. */
    public static SpanBuilder newSpanBuilder(String spanName, String traceId, String module) {
        return tracer(module).spanBuilder(spanName).setTraceId(traceId);
    }

    /** The module's span of that name started under the trace id and not yet ended; null if none. */
    public static Span getOpenSpan(String spanName, String traceId, String module) {
        return tracer(module).getSpan(traceId, spanName);
    }
}
