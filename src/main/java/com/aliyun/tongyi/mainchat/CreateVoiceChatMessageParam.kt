/*
 * Carries the ids and times that MessageCreator.createVoiceChatMessage copies into a voice chat
 * message.
 */
package com.aliyun.tongyi.mainchat

data class CreateVoiceChatMessageParam(
    val sessionId: String?,
    val parentMsgId: String?,
    val msgId: String?,
    val createTime: Long,
    val id: String?,
    val startTime: Long,
    val finishTime: Long
)
