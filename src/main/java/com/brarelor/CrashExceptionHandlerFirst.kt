/*
 * A coroutine exception handler that uploads the uncaught exception's stack through WpkCrash, then
 * passes its message and the exception to Should.fail.
 */
package com.brarelor

import com.bririlin.kmp.base.crash.Should
import com.bririlin.kmp.base.crash.WpkCrash

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class CrashExceptionHandlerFirst(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The context argument is ignored, and only the exception is reported.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        WpkCrash.uploadCrashStack(exception)
        Should.fail(exception.message, exception)
    }
}
