/*
 * Wraps a BizItem in an event whose type defaults to the BIZ_ITEM_CREATE request type id and whose
 * event_id defaults to an IdUtils.createUUID result.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.annotations.SerializedName

/**
 * The item may be null, and Gson by default omits null fields, so such an event would carry no
 * item key.
 */
data class BizItemCreate(
    @SerializedName("item")
    val item: BizItem?,

    @SerializedName("type")
    val type: String? = EnumVoiceChatWebRtcRequestType.BIZ_ITEM_CREATE.id,

    @SerializedName("event_id")
    val eventId: String? = IdUtils.createUUID(),
)
