/*
 * Serializable message record with ids, sender, creation time, interrupted flag and a nullable
 * TagContent list.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class TagLastMessage:Serializable {
    var sessionId: String = ""
    var msgId: String = ""
    var parentMsgId: String = ""
    var contentType: String = ""
    var senderType: String = ""
    var contents: List<TagContent>? = null
    var createTime: Long = 0
    var interrupted: Boolean = false
}
