package com.bririlin.ktts.logger

import kotlin.concurrent.Volatile

@Volatile
private var logEnabled = true

fun isEnabled(): Boolean {
    return logEnabled
}

fun setEnabled(enabled: Boolean) {
    logEnabled = enabled
}

expect fun logError(message: String)

expect fun logInfo(message: String)

expect fun logDebug(message: String)

expect fun logVerbose(message: String)

/**
 * Throws IllegalStateException with message when condition returns true; condition runs once.
 */
fun throwIfTrue(message: String, condition: () -> Boolean) {
    check(!condition()) { message }
}

const val tag = "ktts"
