/*
 * Holds the identifiers of an agent's reply, with fastjson mapping snake_case JSON keys onto
 * mutable properties; Serializable allows Java serialization of instances.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * Agent的响应
 */
class ResponseAgentChat : Serializable {

    @JSONField(name = "agent_id")
    var agentId: String? = null

    @JSONField(name = "msg_id")
    var msgId: String? = null

    @JSONField(name = "parent_msg_id")
    var parentMsgId: String? = null

    @JSONField(name = "session_id")
    var sessionId: String? = null

    @JSONField(name = "text_parent_msg_id")
    var textParentMsgId: String? = null

    @JSONField(name = "text_session_id")
    var textSessionId: String? = null

    /**
     * Non-null Int, so a missing key leaves it at 0.
     */
    @JSONField(name = "total_voice_duration")
    var totalVoiceDuration: Int = 0
}
