/*
 * Describes a tracing scene by its tracer configuration, name and tracer version, none of them
 * null.
 */
package com.aliyun.ut.tracing;

import com.efs.tracing.TracerConfig;

import org.jetbrains.annotations.NotNull;

public interface  ITraceScene {
    @NotNull
    TracerConfig getTracerConfig();
 
    @NotNull
    String getName();
 
    @NotNull
    String getTracerVersion();
}
