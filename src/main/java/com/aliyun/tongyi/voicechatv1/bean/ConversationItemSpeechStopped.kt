/*
 * Models the Gson-serialized counterpart event saying that speech has stopped. It has the same
 * three fields as the started event, but its type defaults to the speech-stopped request type's
 * id. Unless an event_id is given, each instance gets a new UUID from IdUtils. Equality, hashing
 * and toString cover itemId, type and eventId.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.annotations.SerializedName

data class ConversationItemSpeechStopped(@SerializedName("itemId") val itemId: String?,
                                         @SerializedName("type") val type: String? = EnumVoiceChatWebRtcRequestType.CONVERSATION_ITEM_SPEECH_STOPPED.id,
                                         @SerializedName("event_id") val eventId: String? = IdUtils.createUUID()) {

    override public fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConversationItemSpeechStopped) {
            return false
        }
        // Comparison stops at the first field that differs, and nulls compare equal only to nulls.
        if (itemId != other.itemId) return false
        if (type != other.type) return false
        if (eventId != other.eventId) return false
        return true
    }

    override public fun hashCode(): kotlin.Int {
        // Each step multiplies the running value by 31 before adding the next field's hash, so the
        // field order changes the result.
        var result :kotlin.Int = itemId?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (eventId?.hashCode() ?: 0)
        return result
    }

    override public fun toString(): kotlin.String {
        return "ConversationItemSpeechStopped(" +
                "itemId=${itemId.toString()}, " +
                "type=${type.toString()}, " +
                "eventId=${eventId.toString()}" +
                ")"
    }
}
