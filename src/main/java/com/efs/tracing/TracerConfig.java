package com.efs.tracing;

/**
 * Settings of a tracer. uploadRightNow sends each span as soon as it ends instead of in batches;
 * spanTimeout (ms) ends a span left open, sampleRate (0..1) is the share of traces kept, and
 * tracerCacheConfig holds the disk cache's settings.
 */
public class TracerConfig {
    public boolean uploadRightNow = false;
    public String uid;
    public String bid;
    public String rel;
    public int spanTimeout;
    public double sampleRate = 1.0;
    public final TracerCacheConfig tracerCacheConfig = new TracerCacheConfig();
}
