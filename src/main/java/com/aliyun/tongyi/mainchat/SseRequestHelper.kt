/*
 * Sends chat requests as server-sent-event streams through IntentActionHelper and hands each reply
 * back to the callback registered for its request. call stores a CallbackWrapper under the
 * request's sseId, then sends apiUrl, data and sseId packed into one JSON string. Replies come
 * back as EventBus MessageEvents, which onMessageEvent parses, matches by sseId and forwards along
 * with the last onMessage bean. init must run before any reply can arrive, and release undoes it.
 * stopSSE adds every pending sseId to ignoredSseIdSet so that replies arriving after the stop are
 * dropped.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.model.message.ReceivedMessageBean
import com.aliyun.tongyi.mainchat.tracer.ChatTracer
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.setting.debug.DevelopModeConfig
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SseRequestHelper {

    private val TAG = "SseRequestHelper"

    /**
     * Holds the sseIds cancelled by stopSSE so that onMessageEvent drops their replies; call takes
     * an id out of this set again if that id is reused.
     */
    private val ignoredSseIdSet = CopyOnWriteArraySet<String>()

    /**
     * Attached to every ChatTracer span this helper emits.
     */
    var agentId: String = ""

    /**
     * Maps sseId to its live callback. call adds an entry, a terminal onClosed or onFailure event
     * removes it, and stopSSE clears the whole map.
     */
    private var callbacks = ConcurrentHashMap<String, CallbackWrapper>()


    private fun getConversationUrl(): String {
        return conversationUrlLazy.value
    }

    private fun getConversationContinueUrl(): String {
        return conversationContinueUrlLazy.value
    }

    /**
     * The callback receives the current bean, its raw JSON and the most recent onMessage bean for
     * the same sseId, which is null until one arrives.
     */
    class CallbackWrapper(val callback: (ReceivedMessageBean, JSONObject, ReceivedMessageBean?) -> Unit) {
        // onMessage 中最后一次成功的消息
        var lastSuccessMessage: ReceivedMessageBean? = null
    }

    fun init() {
        // No reply reaches onMessageEvent until this registration is done.
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        // Events of any other type are ignored.
        if (event.type == "EVENT_RECEIVED_CHAT_MESSAGE_NATIVE") {
            val data = event.data
            val jsonObject = JsonUtil.parseObject(data) ?: return

            // A payload that fails conversion is dropped quietly rather than throwing out of the
            // subscriber.
            val messageBean: ReceivedMessageBean? = try {
                jsonObject.toJavaObject(ReceivedMessageBean::class.java)
            } catch (e: Exception) {
                null
            }
            if (messageBean == null) {
                return
            }
            val itemKey = messageBean.sseId ?: return

            // Replies for stopped streams are logged and dropped here.
            if (ignoredSseIdSet.contains(itemKey)) {
                TLogger.debug(TAG, "ConversationRequest $itemKey stopped, ignore！")
                return
            }

            val callbackWrapper: CallbackWrapper? = callbacks[itemKey]
            if (callbackWrapper == null) {
                TLogger.debug(TAG, "ConversationRequest $itemKey callback is null, ignore！")
                return
            }

            // The wrapper is updated before the invoke, so when the current event is onMessage the
            // third argument is that same bean.
            if (messageBean.type == MessageType.TYPE_ON_MESSAGE.type) {
                callbackWrapper.lastSuccessMessage = messageBean
            }

            callbackWrapper.callback.invoke(messageBean, jsonObject, callbackWrapper.lastSuccessMessage)

            // 如果是结束，就移除
            if (messageBean.type == MessageType.TYPE_ON_CLOSED.type
                || messageBean.type == MessageType.TYPE_ON_FAILURE.type
            ) {
                // Only the two terminal types remove the entry; later events with this sseId then
                // fall into the null-callback branch above.
                callbacks.remove(itemKey)
            }
        }
    }


    /**
     * The lazy value is worked out once, on first use, so changing the mock flag afterwards has no
     * effect on this instance.
     */
    private val conversationUrlLazy = lazy {
        // 是否要mock
        if (DevelopModeConfig.nativeMainChatMockSSE) {
            "https://sse-mock.example/openapi/tongyi/mock/sse"
        } else {
            GuestCompatConstants.urlConversationV2
        }
    }

    private val conversationContinueUrlLazy = lazy {
        // 是否要mock
        if (DevelopModeConfig.nativeMainChatMockSSE) {
            "https://sse-mock.example/openapi/tongyi/mock/sse"
        } else {
            Constants.URL_CONVERSATION_CONTINUE
        }
    }

    /**
     * The default sseId is a fresh random UUID. Passing an sseId that is already live replaces its
     * wrapper and loses its lastSuccessMessage.
     */
    private fun call(
        context: Context,
        apiUrl: String,
        jsonData: String,
        sseId: String = UUID.randomUUID().toString(),
        callback: (ReceivedMessageBean, JSONObject, ReceivedMessageBean?) -> Unit
    ) {
        // 发送 sse
        ChatTracer.trace(ChatTracer.Span.sseSend, agentId, mapOf("sseId" to sseId))

        val value = JSONObject().apply {
            put("apiUrl", apiUrl)
            put("data", jsonData)
            put("sseId", sseId)
        }.toJSONString()
        // The callback is stored before the request goes out, so even an immediate reply finds it.
        callbacks[sseId] = CallbackWrapper(callback)
        // Reusing an id that was stopped earlier makes it active again.
        ignoredSseIdSet.remove(sseId)
        IntentActionHelper.callSSE(context, value)
    }

    /**
     * 续杯 特殊处理
     */
    fun callContinue(
        context: Context,
        jsonData: String,
        callback: (ReceivedMessageBean, JSONObject, ReceivedMessageBean?) -> Unit
    ) {
        ChatTracer.trace(ChatTracer.Span.continueSSEStart, agentId)
        // The start time and the first-package flag are captured once per request. If the request
        // starts at 1000 ms and the first bean with a msgId arrives at 1350 ms, c1 is reported as
        // "350", and only once.
        val requestTime = System.currentTimeMillis()
        var needTrackFirstPkg = true
        call(
            context,
            getConversationContinueUrl(),
            jsonData
        ) { msgBean, jsonObject, messageBean ->
            this.trace(msgBean)
            //第一包上报
            if (msgBean.data?.msgId != null && needTrackFirstPkg) {
                UTTrackerHelper.viewClickReporter(
                    "main_agent_monitor",
                    "sse",
                    "sse_continue_request",
                    mapOf("c1" to (System.currentTimeMillis() - requestTime).toString())
                )
                needTrackFirstPkg = false
            }
            //onFailue上报
            if (msgBean.type == "onFailure") {
                UTTrackerHelper.viewClickReporter(
                    "main_agent_monitor",
                    "sse",
                    "sse_continue_request_error",
                    mapOf("c1" to msgBean.data?.errorMsg.toString())
                )
            }
            // The caller's callback runs after tracing and reporting, for every event including
            // terminal ones.
            callback(msgBean, jsonObject, messageBean)
        }
    }

    /**
     * Unlike callContinue, the caller supplies the sseId here and can match it against its own
     * events.
     */
    fun callConversation(
        context: Context,
        jsonData: String,
        sseId: String,
        lifeCallback: SseLifeCallback? = null,
        callback: (ReceivedMessageBean, JSONObject, ReceivedMessageBean?) -> Unit
    ) {
        val requestTime = System.currentTimeMillis()
        var needTrackFirstPkg = true
        call(
            context,
            getConversationUrl(),
            jsonData,
            sseId
        ) { msgBean, jsonObject, messageBean ->
            this.trace(msgBean)
            //第一包
            if (msgBean.data?.msgId != null) {
                //sse_request
                if (needTrackFirstPkg) {
                    // This request-timing report and lifeCallback.onFirstPkg both fire only for
                    // the first bean that carries a msgId.
                    UTTrackerHelper.viewClickReporter(
                        "main_agent_monitor",
                        "sse",
                        "sse_request",
                        mapOf("c1" to (System.currentTimeMillis() - requestTime).toString())
                    )
                    //callback
                    lifeCallback?.onFirstPkg(msgBean)
                    needTrackFirstPkg = false
                }
            }

            //完成了
            if (msgBean?.data?.msgStatus == MsgStatusType.FINISHED.status){
                // This fires for every bean whose msgStatus is FINISHED, so it runs more than once
                // if several beans carry that status.
                lifeCallback?.onFinished(msgBean)
            }

            //sse_request_error
            if (msgBean.type == "onFailure") {
                UTTrackerHelper.viewClickReporter(
                    "main_agent_monitor",
                    "sse",
                    "sse_request_error",
                    mapOf("c1" to msgBean.data?.errorMsg.toString())
                )
                // After a failure, lifeCallback is notified first and the plain callback below
                // still runs.
                lifeCallback?.onFailure(msgBean)
            }
            callback(msgBean, jsonObject, messageBean)
        }
    }

    fun stopSSE(context: Context) {
        ChatTracer.trace(ChatTracer.Span.stopSSE, agentId, mapOf("sseIds" to callbacks.keys.toString()))
        TLogger.debug(TAG, "stopSSE: ${callbacks.keys}")
        // The ids are copied into the ignore set before the map is cleared; without this step,
        // replies already in flight would be told apart from unknown ids only by the null-callback
        // log.
        ignoredSseIdSet.addAll(callbacks.keys)
        callbacks.clear()
        // The stop is sent without any sseId, so it is not aimed at a single stream.
        IntentActionHelper.stopSSE(context)
    }

    private fun trace(messageBean: ReceivedMessageBean) {
        when (messageBean.type) {
            "onOpen" -> {
                ChatTracer.trace(ChatTracer.Span.sseOpen, agentId)
            }
            "onMessage" -> {
                if (messageBean.data?.msgId != null) {
                    // The pkgId is converted with toInt(). Id 0 triggers both spans, because 0 %
                    // 100 == 0, and ids 100, 200 and so on trigger only the periodic sseReceive
                    // span.
                    messageBean.data?.pkgId?.toInt()?.let {
                        // 第一包
                        if (it == 0) {
                            ChatTracer.trace(
                                ChatTracer.Span.sseReceiveFirstPackage,
                                agentId,
                                mapOf("contentType" to messageBean.data?.contentType.toString())
                            )
                        }
                        // 每100个包上报一次
                        if (it % 100 == 0) {
                            ChatTracer.trace(ChatTracer.Span.sseReceive, agentId, mapOf("pkgId" to it.toString()))
                        }
                    }
                }
            }
            "onFailure" -> {
                ChatTracer.trace(ChatTracer.Span.sseFailure, agentId)
            }
            "onClosed" -> {
                ChatTracer.trace(ChatTracer.Span.sseClose, agentId)
            }
        }
    }

    // 退出销毁
    fun release() {
        // This pairs with init; after it, replies no longer reach onMessageEvent.
        EventBus.getDefault().unregister(this)
    }

}
