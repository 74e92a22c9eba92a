/*
 * Serializable holder for one voice chat result: start and finish times plus session, message and
 * agent identifiers.
 */
package com.aliyun.tongyi.voicechat.bean

import java.io.Serializable

class VoiceChatResultParam : Serializable {

    var startTime: Long = 0
    var finishTime: Long = 0
    var sessionId: String? = null
    var textMsgId: String? = null
    var textSessionId: String? = null
    var agentId: String? = null
}
