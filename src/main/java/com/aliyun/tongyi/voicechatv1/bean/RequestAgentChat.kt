/*
 * fastjson reads and writes this request body under the snake_case keys given by each JSONField,
 * covering agent, session and message ids, the prompt texts and one flag.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * Each property is a var with a default, and the class has a no-arg constructor, so fastjson can
 * create it and set fields one at a time. pendingExtraInput stays false and every string stays
 * null unless set.
 */
class RequestAgentChat : Serializable {
    /**
     * agent_id
     */
    @JSONField(name = "agent_id")
    var agentId: String? = null

    /**
     * parent_msg_id
     */
    @JSONField(name = "parent_msg_id")
    var parentMsgId: String? = null

    /**
     * pending_extra_input
     */
    @JSONField(name = "pending_extra_input")
    var pendingExtraInput: Boolean = false

    /**
     * prompt
     */
    @JSONField(name = "prompt")
    var prompt: String? = null

    /**
     * session_id
     */
    @JSONField(name = "session_id")
    var sessionId: String? = null

    /**
     * silent_prompt
     */
    @JSONField(name = "silent_prompt")
    var silentPrompt: String? = null

    /**
     * text_parent_msg_id
     */
    @JSONField(name = "text_parent_msg_id")
    var textParentMsgId: String? = null

    /**
     * text_session_id
     */
    @JSONField(name = "text_session_id")
    var textSessionId: String? = null

}
