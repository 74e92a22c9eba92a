/*
 * Sends a BIZ_LLM_CREATE data-channel event whose data is the given JSON payload, wrapped in a
 * BizItem inside a BizLLMCreate and serialized with gson.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.bean.BizItem
import com.aliyun.tongyi.voicechatv1.bean.BizLLMCreate
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.JsonObject

internal fun VoiceChatV2Controller.sendBizLLMCreateSuspend(bizPayload: JsonObject) {
    sendDataChannelMsg(
        event = EnumVoiceChatWebRtcRequestType.BIZ_LLM_CREATE.id,
        data = gson.toJson(BizLLMCreate(item = BizItem(bizPayload = bizPayload)))
    )
}
