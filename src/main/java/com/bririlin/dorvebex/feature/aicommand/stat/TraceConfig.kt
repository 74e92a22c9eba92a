/*
 * Holds a trace name, trace id and parent span id together.
 */
package com.bririlin.dorvebex.feature.aicommand.stat

data class TraceConfig(
    val traceName: String,
    val traceId: String,
    val parentSpanId: String
)
