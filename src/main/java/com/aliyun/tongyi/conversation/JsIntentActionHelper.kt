/*
 * Relays SSE requests from WindVane web views to the native conversation service and routes the
 * resulting chat messages back to the web view that started each one. jsCallSSE records the
 * request's sseId against a weak reference to its web view before forwarding the params. The
 * EventBus subscriber later matches incoming message events on that same sseId and posts them to
 * JS as TYSSEMessage. Registration happens when the object is first accessed.
 */
package com.aliyun.tongyi.conversation

import android.content.Context
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.taobao.windvane.webview.IWVWebView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object JsIntentActionHelper {

    private const val JS_SSE_MESSAGE_EVENT_NAME = "TYSSEMessage"

    private const val KEY_SSE_ID = "sseId"

    private const val TAG = "JsIntentActionHelper"

    // 会话指令请求的Id，标记指令发起的webview，用于回调事件。webView弱引用，避免内存泄漏
    private val jsSseMap = HashMap<String, WeakReference<IWVWebView>>()

    /**
     * Runs on first access, so events posted before then are not received.
     */
    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == "EVENT_RECEIVED_CHAT_MESSAGE_NATIVE") {
            // Data that fails to parse or has no sseId is dropped without logging.
            val json = JsonUtil.parseObject(event.data) ?: return

            val sseId = json.getString(KEY_SSE_ID) ?: return

            val webView = jsSseMap[sseId]?.get()

            if (webView == null) {
                TLogger.debug(
                    TAG,
                    "ConversationRequest $sseId webView is null, ignore！"
                )
                return
            }
            WVStandardEventCenter.postNotificationToJS(webView, JS_SSE_MESSAGE_EVENT_NAME, event.data)
        }
    }

    /**
     * Params without an sseId return early, so the request is neither tracked nor sent to the
     * service.
     */
    fun jsCallSSE(context: Context, params: String, webView: IWVWebView) {

        // 清理已被回收的webView
        jsSseMap.entries.removeIf {
            it.value.get() == null
        }

        val json = JSON.parseObject(params)
        val sseId = json?.getString(KEY_SSE_ID) ?: return

        // A repeated sseId replaces the web view stored for it earlier.
        jsSseMap[sseId] = WeakReference(webView)
        TLogger.debug(TAG, "jsCallSSE $sseId $webView")
        IntentActionHelper.callSSE(context, params)
    }

    /**
     * The service stop is sent no matter which web view asks, then every sseId mapped to this web
     * view is forgotten.
     */
    fun jsStopSSE(context: Context, webView: IWVWebView) {
        IntentActionHelper.stopSSE(context)

        TLogger.debug(TAG, "jsStopSSE $webView")
        jsSseMap.entries.removeIf {
            it.value.get() == webView
        }
    }

}
