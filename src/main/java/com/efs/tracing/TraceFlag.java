package com.efs.tracing;

/**
 * The trace flag a span context carries; none marks a context with no flag set.
 */
public enum TraceFlag {
    none
}
