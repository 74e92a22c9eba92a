package com.efs.tracing;

import java.util.UUID;

/** The tracing core's helpers: {@code generateTraceId()} makes a new trace id (32 hex digits). */
public class Utils {
    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
