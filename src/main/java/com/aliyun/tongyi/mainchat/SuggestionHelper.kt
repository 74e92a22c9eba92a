/*
 * Fetches suggested follow-up questions for a chat reply through one of two server flows chosen by
 * useNewSuggest. The new flow makes one POST keyed by the reply's message id. The old flow needs
 * submitSuggestTask to run first for the user message: it posts the message's text, stores the
 * returned task id, and a later fetch reads and consumes that id to query the task's state. Every
 * outcome comes back as a Result.
 */
package com.aliyun.tongyi.mainchat

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.mainchat.model.message.ChatMessage
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.callPostApi

class SuggestionHelper {

    /**
     * Task ids from the submit endpoint, keyed by user message uuid; each one is read at most
     * once.
     */
    private val taskMap = mutableMapOf<String, String>()

    /**
     * When true, submitSuggestTask does nothing and fetches use the single-call endpoint.
     */
    var useNewSuggest = true


    suspend fun fetchSuggestQuestions(
        receivedMessage: ChatMessage,
        lastUserMsg: ChatMessage?,
    ): Result<JSONObject> {
        // The old flow needs the user message to find its task id, so a null one gives a failure
        // without a request.
        if (!useNewSuggest) {
            return lastUserMsg?.let {
                oldFetchSuggestQuestions(it)
            } ?: Result.failure(Exception("lastUserMsg is null"))
        }
        // Without a msgId there is no endAnswerId to send; a null session id is sent as an empty
        // string.
        return receivedMessage.msgId?.let {
            newFetchSuggestQuestions(receivedMessage.sessionId ?: "", it)
        } ?: Result.failure(Exception("lastMsgId is null"))
    }

    private suspend fun newFetchSuggestQuestions(
        sessionId: String,
        lastMsgId: String,
    ): Result<JSONObject> {
        val url = DomainConst.BASE_MOBILE_URL_V2 + "/dialog/conversation/ext/suggest/get/v2"
        val map = mapOf(
            "endAnswerId" to lastMsgId,
            "sessionId" to sessionId
        )
        return ApiCaller.getInstance()
            .callPostApi(url, map, null, retType = JSONObject::class.java)
    }

    private suspend fun oldFetchSuggestQuestions(lastUserMsg: ChatMessage): Result<JSONObject> {
        val taskId = taskMap[lastUserMsg.uuid]
        if (taskId == null) {
            return Result.failure(Exception("taskId is null"))
        }
        // The entry is removed before the call, so a second fetch for the same message fails
        // instead of querying again.
        taskMap.remove(lastUserMsg.uuid)

        val map = mapOf("taskId" to taskId)
        return ApiCaller.getInstance()
            .callPostApi(
                DomainConst.BASE_MOBILE_URL_V2 + "/dialog/conversation/ext/suggest/getState",
                map,
                retryCount = 3,
                retryInterval = 100L,
                retType = JSONObject::class.java
            )
    }

    suspend fun submitSuggestTask(lastUserMsg: ChatMessage) {
        if (useNewSuggest) return

        // Only parts whose contentType is "text" are submitted; null contents become an empty
        // list.
        val contents =
            lastUserMsg.contents?.filter { it.getString("contentType") == "text" } ?: emptyList()
        val map = mapOf(
            "sessionId" to (lastUserMsg.sessionId ?: ""),
            "suggestCount" to 3,
            "sessionType" to "text_chat",
            "contents" to contents
        )
        val res = ApiCaller.getInstance()
            .callPostApi(
                DomainConst.BASE_MOBILE_URL_V2 + "/dialog/conversation/ext/suggest/submit",
                map,
                retType = String::class.java
            )
        res.onSuccess {
            taskMap[lastUserMsg.uuid] = it
        }
    }

}
