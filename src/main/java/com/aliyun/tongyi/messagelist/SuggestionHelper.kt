/*
 * Fetches suggested follow-up questions for a chat reply through one of two server flows, chosen
 * by useNewSuggest at each call. The new flow is a single POST keyed by the session and the
 * received reply's id. The old flow needs two calls in order: submitSuggestTask posts the user's
 * text and keeps the returned task id in taskMap under that message's uuid, then
 * fetchSuggestQuestions takes that id out of the map and asks for the task's state.
 */
package com.aliyun.tongyi.messagelist

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.callPostApi

class SuggestionHelper {

    /**
     * Read again on every submit and fetch, so switching it to false after a submit that returned
     * early leaves no task id, and the later fetch fails with "taskId is null".
     */
    var useNewSuggest: Boolean = true
    /**
     * Maps a user message uuid to its suggestion task id; an entry is removed only when it is
     * fetched.
     */
    private var taskMap: MutableMap<String, String> = mutableMapOf()

    suspend fun fetchSuggestQuestions(receivedMessage: ChatMessage, lastUserMsg: ChatMessage?): Result<JSONObject?> {
        if (useNewSuggest) {
            // The new flow is keyed by the received reply's msgId; a missing sessionId is sent as
            // an empty string.
            val lastMsgId = receivedMessage.msgId ?: return Result.failure(Exception("lastMsgId is null"))
            return newFetchSuggestQuestions(receivedMessage.sessionId ?: "", lastMsgId)
        }

        if (lastUserMsg == null) {
            return Result.failure(Exception("lastUserMsg is null"))
        }
        return oldFetchSuggestQuestions(lastUserMsg)
    }

    private suspend fun newFetchSuggestQuestions(sessionId: String, lastMsgId: String): Result<JSONObject?> {
        return ApiCaller.getInstance().callPostApi(
            url = DomainConst.BASE_MOBILE_URL_V2 + "/dialog/conversation/ext/suggest/get/v2",
            param = mapOf("endAnswerId" to lastMsgId,
                "sessionId" to sessionId),
            null,
            responseType = JSONObject::class.java
        )
    }

    private suspend fun oldFetchSuggestQuestions(lastUserMsg: ChatMessage): Result<JSONObject?> {
        // Each task id can be used once: a second fetch for the same message finds no entry and
        // fails.
        val taskId = taskMap[lastUserMsg.uuid] ?: return Result.failure(Exception("taskId is null"))
        taskMap.remove(lastUserMsg.uuid)
        // Passes polling = 3 and interval = 100 to callPostApi for the state endpoint.
        return ApiCaller.getInstance().callPostApi(
            url = DomainConst.BASE_MOBILE_URL_V2 + "/dialog/conversation/ext/suggest/getState",
            param = mapOf("taskId" to taskId),
            polling = 3,
            responseType = JSONObject::class.java,
            interval = 100
        )
    }

    suspend fun submitSuggestTask(lastUserMsg: ChatMessage) {
        if (useNewSuggest) {
            return
        }
        // Only contents whose contentType is "text" are sent; null contents become an empty list.
        val param = mapOf("sessionId" to (lastUserMsg.sessionId ?: ""),
            "suggestCount" to 3,
            "sessionType" to "text_chat",
            "contents" to (lastUserMsg.contents?.filter { it.getString("contentType") == "text" } ?: emptyList())
        )
        val result = ApiCaller.getInstance().callPostApi(
            url = DomainConst.BASE_MOBILE_URL_V2 + "/dialog/conversation/ext/suggest/submit",
            param = param,
            responseType = String::class.java
        )
        // On failure nothing is stored, so the matching fetch later fails with "taskId is null".
        if (result.isSuccess) {
            taskMap[lastUserMsg.uuid] = result.getOrThrow()
        }
    }


}
