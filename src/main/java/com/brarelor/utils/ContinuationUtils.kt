package com.brarelor.utils

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes the waiting coroutine with [value] unless it was already resumed or cancelled (a native
 * callback may arrive after the caller gave up).
 */
fun <T> CancellableContinuation<T>.completeContinuation(value: T) {
    if (isActive) resume(value)
}
