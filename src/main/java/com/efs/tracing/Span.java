package com.efs.tracing;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One timed step of a trace: its name, parent, attributes and status, from start to end().
 */
public class Span {
    protected final Tracer tracer;
    protected final Span parent;
    protected String spanName;
    protected final long startTime;
    protected volatile long endTime;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private volatile SpanStatus status = new SpanStatus(SpanStatus.SpanStatusCode.unset, "");

    public Span(Tracer tracer, String spanName, Span parent) {
        this.tracer = tracer;
        this.spanName = spanName;
        this.parent = parent;
        this.startTime = System.currentTimeMillis();
    }

    public Span setAttribute(String key, Object value) {
        if (key != null && !isEnded()) {
            synchronized (attributes) {
                attributes.put(key, value);
            }
        }
        return this;
    }

    public Object getAttribute(String key) {
        synchronized (attributes) {
            return attributes.get(key);
        }
    }

    public Span setStatus(SpanStatus.SpanStatusCode code, String description) {
        if (!isEnded()) {
            status = new SpanStatus(code, description == null ? "" : description);
        }
        return this;
    }

    /** The business answer of the step (e.g. an HTTP code and message), kept as attributes. */
    public Span setBizStatus(String code, String message) {
        setAttribute("biz_code", code);
        return setAttribute("biz_message", message);
    }

    public SpanStatus getStatus() {
        return status;
    }

    public Span getParent() {
        return parent;
    }

    public String getSpanName() {
        return spanName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isEnded() {
        return endTime != 0;
    }

    /** Ends the span once; later calls do nothing. */
    public void end() {
        end(System.currentTimeMillis());
    }

    // a span whose step began before it was made (the mini program's boot)
    public Span(Tracer tracer, String spanName, Span parent, long startTime) {
        this.tracer = tracer;
        this.spanName = spanName;
        this.parent = parent;
        this.startTime = startTime;
    }

    // the span's tags, module and source that the cloud drive's tracers set
    /** A tag of the span, kept with its attributes. */
    public Span t(String key, Object value) {
        return setAttribute(key, value);
    }

    /** The module the span reports under (kept as its "module"). */
    public Span setModule(String module) {
        return setAttribute("module", module);
    }

    /** The side that made the span, such as "native" (kept as its "source"). */
    public Span s(String source) {
        return setAttribute("source", source);
    }

    /** Ends the span at that time (ms), once. */
    public void end(long endTimeMillis) {
        synchronized (this) {
            if (isEnded()) {
                return;
            }
            endTime = endTimeMillis;
        }
        tracer.onEnd(this);
    }
}
