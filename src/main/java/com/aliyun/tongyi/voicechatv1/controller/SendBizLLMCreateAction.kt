/*
 * Wraps a caller-supplied JSON payload in a BizLLMCreate envelope and sends it over the data
 * channel on each invocation.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.bean.BizItem
import com.aliyun.tongyi.voicechatv1.bean.BizLLMCreate
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.JsonObject

/**
 * 发送 biz llm create 消息
 */
class SendBizLLMCreateAction(
    private val bizPayload: JsonObject, private val controller: VoiceChatV3Controller
) {

    /**
     * 发送 biz llm create 消息
     */
    operator fun invoke() {
        val bizItemCreate = BizLLMCreate(
            item = BizItem(
                bizPayload = bizPayload
            )
        )
        // Serialised with the controller's Gson and sent with the BIZ_LLM_CREATE id as the event.
        // It differs from the item-create action only in its envelope and event.
        controller.sendDataChannelMsg(
            event = EnumVoiceChatWebRtcRequestType.BIZ_LLM_CREATE.id,
            data = controller.gson.toJson(bizItemCreate)
        )
    }
}
