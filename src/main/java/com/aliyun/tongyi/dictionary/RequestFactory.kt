/*
 * Starts server-sent event streams that fetch a dictionary explanation, and posts translation
 * feedback. requestMainData builds a JSON body from the word, both languages, optional tabs and
 * the session, message and user ids, then opens a stream on the shared SSE client. The companion
 * request keeps one lazily created instance and cancels the stream it started last before it
 * starts a new one. sendFeedBack is a separate suspending POST that always reports a thumbs-down
 * rating.
 */
package com.aliyun.tongyi.dictionary

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.OkHttpProvider
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.utils.UserManager
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class RequestFactory {
    /**
     * The stream most recently started through the companion request; requestMainData does not set
     * this field itself.
     */
    private var currentSSE: EventSource? = null
    /**
     * Built once per instance and reused for every stream this factory opens.
     */
    private val sseClient = OkHttpProvider.buildSSEOkHttpClient()

    /**
     * 请求主要数据
     */
    fun requestMainData(
        word: String,
        source: String,
        target: String,
        tabList: List<String>,
        sessionId: String = "",
        messageId: String = "",
        listener: EventSourceListener
    ): EventSource {
        val body = JSONObject()
        val arguments = JSONObject()
        arguments["word"] = word
        arguments["targetLanguage"] = target
        arguments["sourceLanguage"] = source
        // An empty list leaves out the tab key. Otherwise the list is sent as a JSON string rather
        // than as an array, so ["a","b"] becomes the text "[\"a\",\"b\"]".
        if (tabList.isNotEmpty()){
            arguments["tab"] = JSON.toJSONString(tabList)
        }
        body["arguments"] = arguments
        val systemParams = JSONObject()
        systemParams["sessionId"] = sessionId
        systemParams["messageId"] = messageId
        // Read at the moment of the request, so it reflects the user who is signed in at that
        // point.
        systemParams["userId"] = UserManager.getInstance().userId
        body["systemParams"] = systemParams
        body["toolName"] = "dictionary_translate@#@dictionary_translate"
        val json = body.toJSONString()
        val request = OkHttpProvider.buildSSERequest(
            URLConst.API_DICTIONARY_AI_EXPLAIN,
            json,
            mapOf("BizCode" to "tongyi2c_front")
        )
        // The listener receives every event from the returned source, and the caller can cancel
        // it.
        val factory = EventSources.createFactory(sseClient)
        return factory.newEventSource(request, listener)
    }

    /**
     * The rating and bizType values are fixed. Empty msgId and sessionId defaults are sent as
     * empty strings, and the parsed reply comes back inside a Result.
     */
    suspend fun sendFeedBack(text: String, msgId: String = "", sessionId: String = ""): Result<JSONObject> {
        return ApiCaller.getInstance().callPostApi(
            DomainConst.BASE_MOBILE_URL_V2 + "/qianwen/message_feedback",
            postData = mapOf(
                "sessionId" to sessionId,
                "text" to text,
                "msgId" to msgId,
                "bizType" to "translation_feedback",
                "rating" to "thumbsDown"
            ),
            clazz = JSONObject::class.java
        )
    }


    companion object {
        val TAG = "RequestFactory"


        private var factory: RequestFactory? = null
        fun request(
            word: String,
            source: String,
            target: String,
            tabList: List<String>,
            sessionId: String = "",
            messageId: String = "",
            listener: EventSourceListener
        ): EventSource {
            // Created on the first call, then reused by every later call.
            if (factory == null) {
                factory = RequestFactory()
            }
            // Cancelling first means that, among streams started here, only the newest word's
            // stream remains open. On the first call there is no stream yet, so nothing is
            // cancelled.
            factory?.currentSSE?.cancel()
            factory?.currentSSE=factory?.requestMainData(
                word,
                source,
                target,
                tabList,
                sessionId,
                messageId,
                listener
            )
            // Returns the source that was just stored, so the caller can cancel the same stream
            // that the next call would cancel.
            return factory!!.currentSSE!!
        }

    }
}
