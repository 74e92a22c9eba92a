/*
 * Serializable envelope for one received message: an event type, a stream id and the message
 * payload.
 */
package com.aliyun.tongyi.messagelist.model.message

import java.io.Serializable

class ReceivedMessageBean: Serializable {
    var type: String? = null
    var sseId: String? = null
    var data: ChatMessage? = null
}
