/*
 * Wraps a BizItem in an event built like BizItemCreate, except that type defaults to the
 * BIZ_LLM_CREATE request type id.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.annotations.SerializedName

/**
 * Each instance built without an eventId makes its own IdUtils.createUUID call, so the two event
 * kinds differ only in their type default.
 */
data class BizLLMCreate(
    @SerializedName("item")
    val item: BizItem?,

    @SerializedName("type")
    val type: String? = EnumVoiceChatWebRtcRequestType.BIZ_LLM_CREATE.id,

    @SerializedName("event_id")
    val eventId: String? = IdUtils.createUUID(),
)
