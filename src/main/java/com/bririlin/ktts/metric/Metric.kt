package com.bririlin.ktts.metric

expect fun <T> measure(name: String, block: () -> T): T

/**
 * Wraps an empty block, so the metric carries only its name.
 */
fun recordMetric(name: String) {
    measure(name) { }
}
