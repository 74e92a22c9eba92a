/*
 * Creates a main-thread coroutine scope whose uncaught failures are logged instead of crashing.
 */
package com.aliyun.tongyi.utils

import com.aliyun.tongyi.kit.utils.TLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object CoroutineUtils {

    /**
     * 创建主线程 scope，添加一个 CoroutineExceptionHandler，捕获 coroutine 内的异常
     * @param tag CoroutineExceptionHandler 的 tag
     */
    fun createMainScope(tag: String): CoroutineScope {
        // SupervisorJob keeps one child's failure from cancelling its siblings or the scope.
        // Main.immediate skips re-dispatch when already on the main thread. The handler logs only
        // the exception message under tag. The caller must cancel the scope.
        return CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                TLogger.error(tag, "CoroutineExceptionHandler: catch throwable, t=${exception.message}")
            }
        })
    }
}
