/*
 * Starts chat SSE requests and delivers their stream events back to the caller. Each request is
 * sent to IntentActionHelper.callSSE as a JSON envelope holding apiUrl, data and sseId. Stream
 * events come back as EventBus MessageEvents and are routed to the callback registered under that
 * sseId. init must run before requests so onMessageEvent is subscribed, and release undoes it. The
 * callbacks map and ignoredSseIdSet are shared: call registers an id and un-ignores it, a closed
 * or failed event unregisters it, and stopSSE moves every pending id into the ignored set.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.model.message.ReceivedMessageBean
import com.aliyun.tongyi.messagelist.tracer.ChatTracer
import com.aliyun.tongyi.messagelist.tracker.ChatApmTracker
import com.aliyun.tongyi.setting.debug.DevelopModeConfig

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SseRequestHelper {
    private val TAG: String = "SseRequestHelper"
    /**
     * Holds ids of streams dropped by stopSSE, so events that still arrive for them are discarded.
     */
    private val ignoredSseIdSet = CopyOnWriteArraySet<String>()

    var agentId: String = ""

    /**
     * Maps sseId to its wrapper; an entry lives from call until an onClosed or onFailure event for
     * that id, or until stopSSE.
     */
    private var callbacks = ConcurrentHashMap<String, CallbackWrapper>()

    /**
     * Resolved once on first use, so later changes to the mock flag do not affect this instance.
     */
    private val conversationUrl: String by lazy {
        if (DevelopModeConfig.nativeMainChatMockSSE) {
            "https://sse-mock.example/openapi/tongyi/mock/sse"
        } else {
            GuestCompatConstants.urlConversationV2
        }
    }

    private val conversationContinueUrl: String by lazy {
        if (DevelopModeConfig.nativeMainChatMockSSE) {
            "https://sse-mock.example/openapi/tongyi/mock/sse"
        } else {
            Constants.URL_CONVERSATION_CONTINUE
        }
    }

    fun init() {
        EventBus.getDefault().register(this)
    }

    /**
     * Only EVENT_RECEIVED_CHAT_MESSAGE_NATIVE events are handled; a payload that fails to parse, a
     * bean without sseId, an ignored id, or an id with no callback all return silently.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == "EVENT_RECEIVED_CHAT_MESSAGE_NATIVE") {
            val data = event.data
            val jsonObject = JsonUtil.parseObject(data) ?: return
            var messageBean: ReceivedMessageBean? = null
            try {
                // A conversion exception is swallowed and leaves messageBean null, so a malformed
                // payload is simply dropped.
                messageBean = jsonObject.toJavaObject(ReceivedMessageBean::class.java)
            } catch (_: Exception) {
            }
            if (messageBean == null) {
                return
            }

            //是否已放弃
            val sseId = messageBean.sseId ?: return
            if (ignoredSseIdSet.contains(sseId)) {
                TLogger.debug(TAG, "ConversationRequest $sseId stopped, ignore！")
                return
            }
            //是否已关闭
            val callbackWrapper = callbacks[sseId]
            if (callbackWrapper == null) {
                TLogger.debug(
                    TAG, "ConversationRequest $sseId callback is null, ignore！"
                )
                return
            }
            // Updated before the callback runs, so an onMessage event passes the same bean as both
            // the first and third argument, while other event types receive the last onMessage
            // seen.
            if (messageBean.type == MessageType.TYPE_ON_MESSAGE.type) {
                callbackWrapper.lastSuccessMessage = messageBean
            }
            callbackWrapper.callback(messageBean, jsonObject, callbackWrapper.lastSuccessMessage)
            // Removal happens after the callback so the terminal event is still delivered; any
            // later event for this id then takes the null-callback branch.
            if (messageBean.type == MessageType.TYPE_ON_CLOSED.type
                || messageBean.type == MessageType.TYPE_ON_FAILURE.type
            ) {
                // 关闭sse时，移除callback
                callbacks.remove(sseId)
            }
        }
    }

    /**
     * callContinue relies on the default sseId, a fresh random UUID per request.
     */
    private fun call(
        context: Context,
        apiUrl: String,
        jsonData: String,
        sseId: String = UUID.randomUUID().toString(),
        callback: (messageBean: ReceivedMessageBean, jsonObject: JSONObject, lastSuccessMessage: ReceivedMessageBean?) -> Unit,
    ) {
        ChatTracer.trace(ChatTracer.Span.sseSend, agentId, mapOf("sseId" to sseId))
        val json = JSONObject().apply {
            put("apiUrl", apiUrl)
            put("data", jsonData)
            put("sseId", sseId)
        }
        val msgJson = json.toJSONString()

        // Registered before the SSE is started, so no event for this id can arrive before its
        // callback exists.
        callbacks[sseId] = CallbackWrapper(callback)

        // Clears a stale mark in case this id was stopped earlier, letting a reused id stream
        // again.
        ignoredSseIdSet.remove(sseId)
        IntentActionHelper.callSSE(context, msgJson)
    }

    /**
     * 对话请求，续接sse
     */
    fun callContinue(
        context: Context,
        jsonData: String,
        callback: (messageBean: ReceivedMessageBean, jsonObject: JSONObject, lastSuccessMessage: ReceivedMessageBean?) -> Unit,
    ) {
        ChatTracer.trace(ChatTracer.Span.continueSSEStart, agentId)
        val startTime = System.currentTimeMillis()
        // startTime and the flag are captured by the wrapper lambda: the first event with a
        // non-null msgId reports elapsed milliseconds, e.g. 350 when it arrives 350 ms after the
        // start, and then clears the flag so this is reported once per request.
        var trackFirstPkg = true
        call(context, conversationContinueUrl, jsonData, callback = { it, jsonObject, lastSuccess ->
            trace(it)
            if (it.data?.msgId != null && trackFirstPkg) {
                ChatApmTracker.sseContinueRequest(
                    (System.currentTimeMillis() - startTime).toString(), agentId)
                trackFirstPkg = false
            }
            if (it.type == "onFailure") {
                // A null errorMsg or errorCode is reported as the text "null", since toString on a
                // null value gives that string.
                ChatApmTracker.sseContinueRequestError(it.data?.errorMsg.toString(),
                    it.data?.errorCode.toString(), agentId)
            }
            callback(it, jsonObject, lastSuccess)
        })
    }

    /**
     * Pairs the caller's callback with the last onMessage bean received on that stream.
     */
    class CallbackWrapper(
        val callback: (messageBean: ReceivedMessageBean, jsonObject: JSONObject, lastSuccessMessage: ReceivedMessageBean?) -> Unit,
    ) {
        var lastSuccessMessage: ReceivedMessageBean? = null
    }

    /**
     * 对话请求
     */
    fun callConversation(
        context: Context,
        jsonData: String,
        sseId: String,
        lifeCallback: SseLifeCallback? = null,
        callback: (messageBean: ReceivedMessageBean, jsonObject: JSONObject, lastSuccessMessage: ReceivedMessageBean?) -> Unit,
    ) {
        val startTime = System.currentTimeMillis()
        var trackFirstPkg = true
        // Unlike callContinue, the caller supplies sseId, so it can later match events to this
        // request.
        call(context, conversationUrl, jsonData, sseId, callback = { it, jsonObject, lastSuccess ->
            trace(it)
            if (it.data?.msgId != null && trackFirstPkg) {
                ChatApmTracker.sseRequest(
                    (System.currentTimeMillis() - startTime).toString(),
                    it.data?.sessionId.toString(), agentId)
                lifeCallback?.onFirstPkg(it)
                trackFirstPkg = false
            }
            if (it.data?.msgStatus == MsgStatusType.FINISHED.status) {
                // Fires for every event whose status equals FINISHED, not only the first one.
                lifeCallback?.onFinished(it)
            }
            if (it.type == "onFailure") {
                ChatApmTracker.sseRequestError(it.data?.errorMsg.toString(),
                    it.data?.errorCode.toString(), agentId)
                lifeCallback?.onFailure(it)
            }
            callback(it, jsonObject, lastSuccess)
        })
    }

    /**
     * Stopped streams are not sent a closing event; their callbacks are just dropped.
     */
    fun stopSSE(context: Context) {
        ChatTracer.trace(ChatTracer.Span.stopSSE, agentId, mapOf("sseIds" to callbacks.keys.toString()))
        TLogger.debug(TAG, "stopSSE: ${callbacks.keys.toString()}")
        // Ids are marked ignored before the map is cleared, so late events are dropped as stopped
        // rather than logged as having no callback.
        ignoredSseIdSet.addAll(callbacks.keys)
        callbacks.clear()
        IntentActionHelper.stopSSE(context)
    }

    /**
     * For onMessage, pkgId is converted with toInt: pkgId 0 records the first-package span and
     * also a receive span, since 0 % 100 is 0; 200 records only a receive span; 150 records
     * nothing.
     */
    private fun trace(messageBean: ReceivedMessageBean) {
        when (messageBean.type) {
            "onOpen" -> ChatTracer.trace(ChatTracer.Span.sseOpen,
                agentId)
            "onMessage" -> messageBean.data?.run {
                if (msgId != null) {
                    pkgId?.toInt()?.run {
                        if (this == 0) {
                            ChatTracer.trace(ChatTracer.Span.sseReceiveFirstPackage,
                                agentId, mapOf("contentType" to contentType.toString()))
                        }
                        if (this % 100 == 0) {
                            ChatTracer.trace(ChatTracer.Span.sseReceive,
                                agentId, mapOf("pkgId" to toString()))
                        }
                    }
                }
            }
            "onFailure" -> ChatTracer.trace(ChatTracer.Span.sseFailure,
                agentId)
            "onClosed" -> ChatTracer.trace(ChatTracer.Span.sseClose,
                agentId)
        }
    }

    fun release() {
        // Pairs with init; without it the bus keeps sending events to this instance.
        EventBus.getDefault().unregister(this)
    }
}
