/*
 * A coroutine exception handler registered under the given key. It logs the uncaught exception's
 * message through the activity and does not rethrow, so the failure goes no further.
 */
package com.aliyun.tongyi.efficiency.activity

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 协程未捕获异常时只记录日志
 */
class ScopeExceptionHandler(key: CoroutineExceptionHandler.Key, private val activity: RecordingActivity) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.log("CoroutineExceptionHandler: catch throwable, t=" + exception.message)
    }
}
