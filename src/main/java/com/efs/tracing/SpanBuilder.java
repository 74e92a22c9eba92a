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
        Span span = new Span(tracer, spanName, parent);
        if (traceId != null) {
            tracer.keepOpenSpan(traceId, span);
        }
        return span;
    }

    // part rest19 (issue 19): a span started under a trace id, found again by it (Tracer.getSpan)
    protected String traceId;

    public SpanBuilder setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }
}
