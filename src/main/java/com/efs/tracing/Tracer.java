package com.efs.tracing;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the spans of one scene (name and version) under its config. No trace collector is
 * configured, so an ended span goes to the debug log.
 */
public class Tracer {
    protected final String name;
    protected final String version;
    protected TracerConfig tracerConfig;
    protected final Map<String, String> globalVars = new LinkedHashMap<>();

    public Tracer(String name, String version, TracerConfig tracerConfig) {
        this.name = name;
        this.version = version;
        this.tracerConfig = tracerConfig;
    }

    public SpanBuilder spanBuilder(String spanName) {
        return new SpanBuilder(this, spanName);
    }

    public void updateConfig(TracerConfig tracerConfig) {
        this.tracerConfig = tracerConfig;
    }

    /** A dimension (such as "dim_0", the agent's id) that every span of this tracer carries. */
    public void setGlobalVars(String key, String value) {
        globalVars.put(key, value);
    }

    protected void onEnd(Span span) {
        openSpans.values().remove(span);
        Log.d("Tracer", name + "/" + span.getSpanName() + " " + span.getStatus().code + " "
                + (span.getEndTime() - span.getStartTime()) + " ms " + globalVars);
    }

    // the open spans started under a trace id, by trace id and name
    private final Map<String, Span> openSpans = new java.util.concurrent.ConcurrentHashMap<>();

    void keepOpenSpan(String traceId, Span span) {
        openSpans.put(traceId + "/" + span.getSpanName(), span);
    }

    /** The span of that name started under the trace id and not yet ended; null if none. */
    public Span getSpan(String traceId, String spanName) {
        return openSpans.get(traceId + "/" + spanName);
    }
}
