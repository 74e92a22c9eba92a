/*
 * Holds the session, message ids and timing values for one voice chat message.
 */
package com.aliyun.tongyi.messagelist

data class CreateVoiceChatMessageParam(
    val sessionId: String?,
    val parentMsgId: String?,
    val msgId: String?,
    val createTime: Long,
    val id: String?,
    val startTime: Long,
    val finishTime: Long,
)
