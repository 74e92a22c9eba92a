package com.aliyun.ut.tracing

import com.efs.tracing.TracerConfig

/**
 * A tracing scene: its tracer's config, name and version. Implementations give these as
 * properties, all non-null.
 */
interface ITraceScene {
    val tracerConfig: TracerConfig

    val name: String

    val tracerVersion: String
}
