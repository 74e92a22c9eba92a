/*
 * Immutable caption event: eventType is required, finished defaults to false, and the other fields
 * default to null.
 */
package com.aliyun.tongyi.voicechatv1.controller.caption

data class CaptionEventParam(
    val msgId: String?=null,
    val itemId: String?=null,
    val eventType: EnumVoiceChatCaptionEventType,
    val text: String?=null,
    val finished:Boolean = false,
    val attachment: Attachment?=null
) {
}
