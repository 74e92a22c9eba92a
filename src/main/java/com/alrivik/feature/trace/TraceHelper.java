package com.alrivik.feature.trace;

import com.efs.tracing.Tracer;
import com.efs.tracing.TracerConfig;

/**
 * Makes the tracers of the app's traced scenes (the doodle's start-up, the AI search ...).
 */
public class TraceHelper {

    /** A tracer of the scene under its sample rate (0..1) and version. */
    public static Tracer createTracer(String traceName, double sampleRate, String version) {
        TracerConfig config = new TracerConfig();
        config.sampleRate = sampleRate;
        return new Tracer(traceName, version, config);
    }

    /** The same for a business id (bid), which its reports go under. */
    public static Tracer createTracer(String bid, String traceName, double sampleRate, String version) {
        return createTracer(traceName, sampleRate, version);
    }

    // a trace whose steps are started and ended in different places (the mini
    // program's boot): its spans are kept by trace id and name, so a later step finds the span an
    // earlier one started.
    private static final java.util.Map<String, Tracer> TRACERS = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<String, com.efs.tracing.Span> SPANS = new java.util.concurrent.ConcurrentHashMap<>();

    private static Tracer tracerOf(String traceName, double sampleRate) {
        return TRACERS.computeIfAbsent(traceName, name -> createTracer(name, sampleRate, ""));
    }

    /** A span of the trace (id) about to start; once started it is found by getSpan. */
    public static com.efs.tracing.SpanBuilder newSpan(final String spanName, final String traceId, String traceName, double sampleRate) {
        return new com.efs.tracing.SpanBuilder(tracerOf(traceName, sampleRate), spanName) {
            @Override
            public com.efs.tracing.Span startSpan() {
                com.efs.tracing.Span span = super.startSpan();
                SPANS.put(traceId + "/" + spanName, span);
                return span;
            }
        };
    }

    /** The span of that name that the trace (id) started, or null. */
    public static com.efs.tracing.Span getSpan(String spanName, String traceId, String traceName, double sampleRate) {
        return SPANS.get(traceId + "/" + spanName);
    }
}
