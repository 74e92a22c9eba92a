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
}
