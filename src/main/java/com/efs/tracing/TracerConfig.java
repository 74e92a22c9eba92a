package com.efs.tracing;

/**
 * Settings of a tracer. uploadRightNow sends each span as soon as it ends instead of in batches.
 */
public class TracerConfig {
    public boolean uploadRightNow = false;
    public String uid;
}
