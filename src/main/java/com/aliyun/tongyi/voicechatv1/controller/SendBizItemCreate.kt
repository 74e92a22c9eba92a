/*
 * Wraps a JSON payload in a BizItem inside a BizItemCreate. It then sends that object, serialized
 * with the controller's gson, over the data channel under the BIZ_ITEM_CREATE request id.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.bean.BizItem
import com.aliyun.tongyi.voicechatv1.bean.BizItemCreate
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.JsonObject

/**
 * 通过数据通道发送 biz item create 消息
 */
internal suspend fun VoiceChatV2Controller.sendBizItemCreateSuspend(bizPayload: JsonObject) {
    val param = BizItemCreate(
        BizItem(bizPayload = bizPayload)
    )
    sendDataChannelMsg(
        EnumVoiceChatWebRtcRequestType.BIZ_ITEM_CREATE.id,
        gson.toJson(param)
    )
}
