package com.efs.tracing;

/**
 * Makes a span of a tracer, under a parent span when one is set.
 */
public class SpanBuilder {
    protected final Tracer tracer;
    protected final String spanName;
    protected Span parent;

    public SpanBuilder(Tracer tracer, String spanName) {
        this.tracer = tracer;
        this.spanName = spanName;
    }

    public SpanBuilder setParent(Span parent) {
        this.parent = parent;
        return this;
    }

    public Span startSpan() {
        Span span = startTimestamp > 0 ? new Span(tracer, spanName, parent, startTimestamp) : new Span(tracer, spanName, parent);
        for (java.util.Map.Entry<String, Object> e : attributes.entrySet()) {
            span.setAttribute(e.getKey(), e.getValue());
        }
        if (traceId != null) {
            tracer.keepOpenSpan(traceId, span);
        }
        return span;
    }

    // part uc (issue 23): the mini program's boot trace
    private long startTimestamp;
    private final java.util.Map<String, Object> attributes = new java.util.LinkedHashMap<>();

    /** The step began at this time (ms), not when the span is started. */
    public SpanBuilder setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
        return this;
    }

    /** A root span of its trace. */
    public SpanBuilder setNoParent() {
        this.parent = null;
        return this;
    }

    public SpanBuilder setAttribute(String key, Object value) {
        if (key != null) {
            attributes.put(key, value);
        }
        return this;
    }

    // part rest19 (issue 19): a span started under a trace id, found again by it (Tracer.getSpan)
    protected String traceId;

    public SpanBuilder setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }
}
