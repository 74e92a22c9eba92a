/*
 * Serializable snapshot of a session's latest content, time and optional last message.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class TagConfig:Serializable {
    var lastSessionId: String = ""

    var lastShowContent: String = ""

    var lastChatTime: Long = 0

    var lastMessage: TagLastMessage? = null
}
