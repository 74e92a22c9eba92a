/*
 * Serializable carrier of two nullable strings, lastMsgId and sessionId, both null until set.
 */
package com.aliyun.tongyi.voicechatv1.bean

import java.io.Serializable

class MainVoiceChatActivityParam : Serializable {
    var lastMsgId: String? = null
    var sessionId: String? = null
}
