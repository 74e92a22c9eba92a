package com.efs.tracing;

/**
 * How a span ended: its code and a description.
 */
public class SpanStatus {
    public enum SpanStatusCode {
        unset,
        ok,
        error
    }

    public final SpanStatusCode code;
    public final String description;

    public SpanStatus(SpanStatusCode code, String description) {
        this.code = code;
        this.description = description;
    }
}
