package com.efs.tracing;

import android.util.Log;

/**
 * Makes the spans of one scene (name and version) under its config. No trace collector is
 * configured, so an ended span goes to the debug log.
 */
public class Tracer {
    protected final String name;
    protected final String version;
    protected TracerConfig tracerConfig;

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

    protected void onEnd(Span span) {
        Log.d("Tracer", name + "/" + span.getSpanName() + " " + span.getStatus().code + " "
                + (span.getEndTime() - span.getStartTime()) + " ms");
    }
}
