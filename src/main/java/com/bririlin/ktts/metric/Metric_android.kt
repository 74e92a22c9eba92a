/*
 * Runs the block once and returns its result, leaving the name unused.
 */
package com.bririlin.ktts.metric

fun <T> measure(name: String, block: () -> T): T {
    return block()
}
