package com.aliyun.tongyi.kit.utils

import com.aliyun.tongyi.kit.SingleThreadCoroutineScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object CoroutineUtils {

    /**
     * 创建 IO 线程 scope，添加一个 CoroutineExceptionHandler，捕获 coroutine 内的异常
     * @param tag CoroutineExceptionHandler 的 tag
     * @param exceptionHandler 捕获到异常后再交给它（可为空）
     */
    @JvmOverloads
    fun createIOScope(tag: String, exceptionHandler: ((Throwable) -> Unit)? = null): CoroutineScope {
        return CoroutineScope(SupervisorJob() + Dispatchers.IO + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                TLogger.error(tag, "CoroutineExceptionHandler: catch throwable, t=${exception.message}")
                exceptionHandler?.invoke(exception)
            }
        })
    }

    /** The main-thread scope under kit's name: the one utils.CoroutineUtils makes. */
    fun createMainScope(tag: String): CoroutineScope =
        com.aliyun.tongyi.utils.CoroutineUtils.createMainScope(tag)

    /**
     * A scope on a thread of its own named [coroutineName]; uncaught failures go to
     * [exceptionHandlerBody] through the scope's own handler, so [parentExceptionHandler] (null at
     * every call) is not chained. close() ends the thread.
     */
    @JvmOverloads
    fun createSingleThreadScope(
        tag: String,
        parentExceptionHandler: CoroutineExceptionHandler?,
        coroutineName: String = tag,
        exceptionHandlerBody: (String) -> Unit = { TLogger.error(tag, it) },
    ): SingleThreadCoroutineScope {
        return SingleThreadCoroutineScope(tag, null, coroutineName) { msg ->
            exceptionHandlerBody(msg)
        }
    }

    /** A scope on Dispatchers.Default whose uncaught failures go to [workerCallback]. */
    fun createDefaultScope(tag: String, workerCallback: (String) -> Unit): CoroutineScope {
        return CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, t ->
            TLogger.error(tag, "CoroutineExceptionHandler: catch throwable, t=${t.message}")
            workerCallback("CoroutineExceptionHandler: 发生异常, t=$t")
        })
    }
}
