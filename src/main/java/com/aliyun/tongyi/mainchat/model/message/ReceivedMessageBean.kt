/*
 * Serializable envelope: nullable type string, SSE id and ChatMessage payload.
 */
package com.aliyun.tongyi.mainchat.model.message

import java.io.Serializable

class ReceivedMessageBean : Serializable {
    var type: String? = null

    // sse链接时的id
    var sseId: String? = null

    // 消息内容
    var data: ChatMessage? = null
}
