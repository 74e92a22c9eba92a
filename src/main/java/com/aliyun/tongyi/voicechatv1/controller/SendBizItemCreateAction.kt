/*
 * Wraps a caller-supplied JSON payload in a BizItemCreate envelope and sends it over the data
 * channel each time the action is invoked.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.bean.BizItem
import com.aliyun.tongyi.voicechatv1.bean.BizItemCreate
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.JsonObject

/**
 * 发送 biz item create 消息
 */
class SendBizItemCreateAction(
    private val bizPayload: JsonObject, private val controller: VoiceChatV3Controller
) {

    /**
     * 发送 biz item create 消息
     */
    operator fun invoke() {
        val bizItemCreate = BizItemCreate(
            item = BizItem(
                bizPayload = bizPayload
            )
        )
        // The envelope is serialised with the controller's Gson instance and sent with the
        // BIZ_ITEM_CREATE id as its event.
        controller.sendDataChannelMsg(
            event = EnumVoiceChatWebRtcRequestType.BIZ_ITEM_CREATE.id,
            data = controller.gson.toJson(bizItemCreate)
        )
    }
}
