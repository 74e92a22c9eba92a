/*
 * Coroutine exception handler that reports each uncaught exception to WpkCrash.uploadCrashStack
 * and then passes it to Should.fail.
 */
package com.brarelor.canvas.request

import com.bririlin.kmp.base.crash.Should
import com.bririlin.kmp.base.crash.WpkCrash
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 画板异常处理器
 */
class CanvasRequestExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        WpkCrash.uploadCrashStack(exception)
        // The message may be null, and the throwable itself is passed along with it.
        exception.let { Should.fail(it.message, it) }
    }
}
