/*
 * Builds an SSE request for the outgoing message under a fresh UUID and logs it. It then makes a
 * ChatMessage copy through a JSON round-trip and passes both to SendSseMessageBlock on the main
 * thread.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.model.message.ChatMessage
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendSseMessage(
    msgToSend: JSONObject,
    viewModel: MessageListViewModel,
    context: Context,
) {
    // The same UUID goes into the request and is also passed to the block on its own.
    val uuid = UUID.randomUUID().toString()
    //创建请求数据
    val sseRequest = ChatDataAssembler.assembleSSERequest(
        msgToSend,
        uuid,
        viewModel.agentId,
        viewModel.sessionId,
        viewModel.lastValidMsgId,
    )
    TLogger.debug(viewModel.TAG, "sendMessage: " + JSON.toJSONString(sseRequest))

    // 序列化后再解析，得到一份独立的 ChatMessage 副本
    val sseRequestJson = JSON.toJSONString(sseRequest, SerializerFeature.DisableCircularReferenceDetect)
    val msg = JsonUtil.fromJson<ChatMessage>(sseRequestJson, ChatMessage::class.java)
    msg?.uuid = sseRequest.uuid

    withContext(Dispatchers.Main) {
        SendSseMessageBlock(
            viewModel,
            sseRequest,
            msg,
            context,
            sseRequestJson,
            uuid
        )
    }
}
