/*
 * Builds an SSE request from the outgoing JSON with a fresh trace id, derives a local ChatMessage
 * from its serialized form, then hands both to sendSse on the main thread.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MessageListViewModel.handleSendSse(msgToSend: JSONObject, context: Context) {
    val traceId = UUID.randomUUID().toString()
    // topicId is passed only when agentId is empty; otherwise null goes in its place.
    val sseReq =
        ChatDataAssembler.assembleSSERequest(msgToSend, traceId, agentId, sessionId, lastValidMsgId, topicId.takeIf { agentId.isEmpty() })
    TLogger.debug(logTag, "sendMessage: ${JSON.toJSONString(sseReq)}")
    // Circular-reference detection is off, so fastjson writes repeated objects in full rather than
    // as $ref placeholders.
    val sseRequest = JSON.toJSONString(sseReq, SerializerFeature.DisableCircularReferenceDetect)
    // Deserialized copy of the request, sharing the original's uuid
    val localMessage = JsonUtil.fromJson(sseRequest, ChatMessage::class.java).apply {
        this?.uuid = sseReq.uuid
    }
    withContext(Dispatchers.Main) {
        sendSse(sseReq, localMessage, context, sseRequest, traceId)
    }
}
