package com.efs.tracing.kmp;

import org.jetbrains.annotations.NotNull;

/**
 * The platform the tracer runs on, by name.
 */
public interface Platform {
    @NotNull
    String getName();
}
