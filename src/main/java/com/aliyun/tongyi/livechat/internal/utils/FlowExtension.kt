package com.aliyun.tongyi.livechat.internal.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform

// Emits the latest value, then waits delayMillis before the next one; values arriving meanwhile are conflated.
fun <T> Flow<T>.throttleLatest(delayMillis: Long): Flow<T> =
    conflate().transform {
        emit(it)
        // Delaying suspends the collector, so conflate upstream keeps only the newest value until
        // it resumes.
        delay(
            delayMillis
        )
    }

// Suspends until the first value matching predicate; returns null if timeoutMillis elapses first.
suspend inline fun <T> Flow<T>.waitUntil(timeoutMillis: Long? = null, noinline predicate: suspend (T) -> Boolean): T? {
    return if (timeoutMillis != null) withTimeoutOrNull(timeoutMillis) {
        // If the flow completes without a match, first() throws NoSuchElementException instead of
        // returning null.
        filter(predicate).first()
    } else filter(predicate).first()
}
