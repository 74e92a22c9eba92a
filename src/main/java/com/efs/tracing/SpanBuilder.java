package com.efs.tracing;

/**
 * Makes a span of a tracer, under a parent span when one is set.
 */
public class SpanBuilder {
    protected final Tracer tracer;
    protected String spanName;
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

    // the mini program's boot trace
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

    // a span started under a trace id, found again by it (Tracer.getSpan)
    protected String traceId;

    public SpanBuilder setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    // the ids and code that the cloud drive's tracers give a span
    /** The span's own id (kept as its "span_id"). */
    public SpanBuilder setSpanId(String spanId) {
        return setAttribute("span_id", spanId);
    }

    /** The span's code (kept as its "span_code"). */
    public SpanBuilder setSpanCode(String code) {
        return setAttribute("span_code", code);
    }

    /** Its parent's context: the trace and parent span ids (kept as "trace_id" and "parent_id"). */
    public SpanBuilder setParentContext(SpanContext parentContext) {
        if (parentContext != null) {
            setAttribute("trace_id", parentContext.traceId);
            setAttribute("parent_id", parentContext.spanId);
        }
        return this;
    }

    // how long the span may stay open (the document import's steps)
    /** How long (ms) the span may stay open once started, kept as its "timeout_ms" for the trace's reader. */
    public SpanBuilder setTimeout(long millis) {
        return setAttribute("timeout_ms", millis);
    }

    // the picture editor's span calls
    /** The span's name, for a builder made without one. */
    public SpanBuilder setName(String spanName) {
        this.spanName = spanName;
        return this;
    }

    /** {@link #setStartTimestamp}. */
    public SpanBuilder setStartTime(long startTimestamp) {
        return setStartTimestamp(startTimestamp);
    }

    /** {@link #setAttribute}. */
    public SpanBuilder addAttribute(String key, Object value) {
        return setAttribute(key, value);
    }
}
