/*
 * Buffers JS events in a shared flow and forwards them to the web page once it is ready. Callers
 * may post events at any time, and onPageReady starts one collector coroutine on the main thread
 * that posts each buffered and later event through the event center. onCreate must run before
 * onPageReady, because the scope's job is created there, and onDestroy cancels the collector.
 */
package com.aliyun.tongyi

import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.taobao.windvane.webview.IWVWebView
import android.util.Log

import com.aliyun.tongyi.kit.utils.TLogger

import kotlin.Pair
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Helper class for managing sticky JS event lifecycle based on page readiness.
 * 监听：page ready
 *
 *
 * 依赖Lifecycle#onCreate
 *
 */
class WebStickyEventHelper : CoroutineScope {

    /**
     * 标记当前页面是否已经创建
     */
    @Volatile
    private var _isPageReady = false

    /**
     * Keeps the last 10 events for replay, so events posted before the page is ready still reach
     * the collector when it starts; with 12 early events, the first 2 are dropped and the last 10
     * arrive in order.
     */
    private val _jsSharedFlow = MutableSharedFlow<Pair<String, String>>(
        replay = 10,//reply - 10个,防发送链过长,replay导致push 内存爆炸
        onBufferOverflow = BufferOverflow.DROP_OLDEST,// 缓存满时，丢弃最旧的数据
    )

    private lateinit var job: Job
    /**
     * Read on each launch; it reads the lateinit job, so launching before onCreate throws.
     */
    override val coroutineContext: CoroutineContext
        get() {
            return Dispatchers.Main + job
        }

    fun onCreate() {
        job = SupervisorJob()
    }

    fun onDestroy() {
        try {
            job.cancel()
            // Reset so that a later onCreate and onPageReady can start a new collector, which
            // receives the replay cache again.
            _isPageReady = false
        } catch (e: Exception) {
            TLogger.error(TAG, "onDestroy " + Log.getStackTraceString(e))
        }
    }

    /**
     * on page ready, support push event to js
     */
    fun onPageReady(wvWebView: IWVWebView) {
        // Guards against a second collector, which would post each event twice.
        if (_isPageReady) {
            TLogger.info(TAG, "onPageReady has called")
            return
        }

        TLogger.info(TAG, "onPageReady")
        launch {
            _jsSharedFlow.asSharedFlow().collect {
                //一定要看是否读取了，并处理了
                WVStandardEventCenter.postNotificationToJS(
                    wvWebView,
                    it.first,
                    it.second
                )
                TLogger.info(TAG, "postJSEvent# eventName:${it.first} eventData:${it.second}")
            }
        }
        _isPageReady = true
    }

    fun postJSEvent(eventName: String, eventData: String) {
        // The event is still emitted when the page is not ready; the replay cache holds it until
        // onPageReady.
        if (!_isPageReady) {
            TLogger.error(TAG, "postJSEvent#  not ready ! $eventName:$eventData")
        }
        if (!_jsSharedFlow.tryEmit(Pair(eventName, eventData))) {
            TLogger.error(TAG, "postJSEvent# $eventName:$eventData failed")
        }
    }

    private companion object {
        private const val TAG = "WebStickyEventHelper"
    }
}
