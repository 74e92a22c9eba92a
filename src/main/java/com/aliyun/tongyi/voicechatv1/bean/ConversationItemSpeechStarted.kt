/*
 * Models a Gson-serialized event saying that speech has started in the user's input audio buffer.
 * It carries the item id, a type string that defaults to the speech-started request type's id, and
 * an event_id. Unless an event_id is passed in, each new instance gets a fresh UUID from IdUtils.
 * Equality, hashing and toString are spelled out over all three fields.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.annotations.SerializedName

/**
 * 用户在输入音频缓冲区中检测到语音开始。
 */
data class ConversationItemSpeechStarted(@SerializedName("itemId") val itemId: String?,
                                         @SerializedName("type") val type: String? = EnumVoiceChatWebRtcRequestType.CONVERSATION_ITEM_SPEECH_STARTED.id,
                                         @SerializedName("event_id") val eventId: String? = IdUtils.createUUID()) {

    override public fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConversationItemSpeechStarted) {
            return false
        }
        // Because eventId takes part in the comparison, two events built with the same itemId and
        // a default eventId are not equal.
        if (itemId != other.itemId) return false
        if (type != other.type) return false
        if (eventId != other.eventId) return false
        return true
    }

    override public fun hashCode(): kotlin.Int {
        // A null field adds 0 to the hash, so an instance with all fields null hashes to 0.
        var result :kotlin.Int = itemId?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (eventId?.hashCode() ?: 0)
        return result
    }

    override public fun toString(): kotlin.String {
        return "ConversationItemSpeechStarted(" +
                "itemId=${itemId.toString()}, " +
                "type=${type.toString()}, " +
                "eventId=${eventId.toString()}" +
                ")"
    }
}
