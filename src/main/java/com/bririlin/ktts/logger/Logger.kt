/*
 * Holds a volatile process-wide logging switch, the shared "ktts" tag, and a check that throws
 * IllegalStateException when its condition returns true.
 */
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





fun throwIfTrue(message: String, condition: () -> Boolean) {
    check(!condition()) { message }
}

const val tag = "ktts"
