package com.bririlin.kmp_ai_studio.image_editor_v2.base

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until [function] delivers a value through its callback.
 * Failures are returned as a failed [Result]; later callbacks are ignored.
 */
@OptIn(InternalCoroutinesApi::class)
suspend inline fun <reified T> awaitCallback(
    crossinline function: ((T) -> Unit) -> Unit,
): Result<T> = suspendCancellableCoroutine { continuation ->
    try {
        function {
            try {
                // tryResume does nothing once the continuation is resumed or cancelled, so repeat
                // callbacks are dropped.
                continuation.tryResume(Result.success(it))?.let { token -> continuation.completeResume(token) }
            } catch (t: Throwable) {
                continuation.tryResume(Result.failure(t))?.let { token -> continuation.completeResume(token) }
            }
        }
    } catch (t: Throwable) {
        // Exceptions that function throws directly also end as a failed Result.
        continuation.tryResume(Result.failure(t))?.let { token -> continuation.completeResume(token) }
    }
}
