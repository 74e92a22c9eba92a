/*
 * Builds coroutine scopes on the IO dispatcher whose uncaught exceptions are passed to a callback
 * from the caller.
 */
package com.aliyun.alirtc.v2.internal.utils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object RTCCoroutineUtils {

    fun createIOScope(exceptionHandler: (Throwable) -> Unit): CoroutineScope {
        val handler = CoroutineExceptionHandler { _, throwable ->
            exceptionHandler.invoke(throwable)
        }
        // SupervisorJob keeps one failing child from cancelling the scope or its siblings.
        return CoroutineScope(SupervisorJob() + Dispatchers.IO + handler)
    }
}
