/*
 * Coroutine scope that runs every coroutine on one dedicated thread. A SupervisorJob keeps one
 * failing child from cancelling the others, and uncaught errors go to errLogger. When a
 * LifecycleOwner is given and init() is called, the scope observes it and closes itself on
 * destroy. close() cancels the job, then shuts the thread down.
 */
package com.aliyun.tongyi.kit

import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.aliyun.tongyi.kit.exceptionmonitor.ExceptionMonitor
import com.aliyun.tongyi.kit.exceptionmonitor.ExceptionMonitorLogType
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.newSingleThreadContext

/**
 * 独立的单线程协程域
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SingleThreadCoroutineScope(
    private val tag: String,
    private val lifecycleOwner: LifecycleOwner?,
    private val threadName: String = tag,
    errLogger: (String) -> Unit = {
        TLogger.error(tag, "\uD83D\uDD34 ${Thread.currentThread()}  $it")
        ExceptionMonitor.report(
            ExceptionMonitorLogType.DEFAULT,
            it
        )
    },
) : CoroutineScope, DefaultLifecycleObserver {

    // Although lazy, coroutineContext reads it during construction, so the thread is created as
    // soon as the scope is.
    private val dispatcher by lazy { newSingleThreadContext(threadName) }

    override val coroutineContext: CoroutineContext =
        SupervisorJob() + dispatcher + CoroutineExceptionHandler { _, t ->
            errLogger("CoroutineExceptionHandler: 发生异常, t=$t")
        }

    fun init() {
        registerLifecycleObserver()
    }

    private fun registerLifecycleObserver() {
        // With no owner nothing closes the scope automatically; the caller must call close().
        val owner = lifecycleOwner ?: return
        val lambda: () -> Unit = {
            owner.lifecycle.addObserver(this@SingleThreadCoroutineScope)
        }
        // Lifecycle.addObserver is used from the main thread; from any other thread the
        // registration is handed to ThreadPoolUtil.runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            lambda.invoke()
        } else {
            ThreadPoolUtil.runOnUiThread(lambda)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        close("onDestroy")
    }

    fun close(source: String) {
        logD("close: 关闭 $threadName 线程, source=$source")
        // Cancels the job and its children first, then releases the dispatcher's thread.
        coroutineContext.cancel()
        @Suppress("EXPERIMENTAL_API_USAGE")
        dispatcher.close()
    }

    private fun logD(msg: String) {
        TLogger.debug(tag, "\uD83D\uDFE2 ${Thread.currentThread()}  $msg")
    }
}
