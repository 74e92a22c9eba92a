/*
 * Serializable request item that pairs one session with the message ids to delete from it.
 */
package com.aliyun.tongyi.messagelist.model.message

import java.io.Serializable

class ChatDeleteBean : Serializable {
    var sessionId: String? = null
    var msgIdList: List<String> = emptyList()
}
