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
        return new Span(tracer, spanName, parent);
    }
}
