package com.aliyun.tongyi.messagelist.api.bean

import java.io.Serializable

/**
 * 拉取会话数据的请求（历史dialog）
 */
data class DialogChatListRequest(
    val sessionId: String
) : Serializable
