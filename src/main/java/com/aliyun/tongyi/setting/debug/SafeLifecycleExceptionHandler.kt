/*
 * Serves as a coroutine context exception handler that reports uncaught coroutine failures through
 * the activity's print.
 */
package com.aliyun.tongyi.setting.debug

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key must be CoroutineExceptionHandler.Key for coroutines to find this element as their
 * handler.
 */
internal class SafeLifecycleExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: DebugAudioDataCollectActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only the message is printed, not the stack trace.
        activity.print("CoroutineExceptionHandler: catch throwable, t=${exception.message}")
    }
}
