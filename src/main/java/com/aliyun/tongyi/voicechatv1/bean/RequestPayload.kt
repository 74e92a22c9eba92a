/*
 * Carries a voice conversation request body for fastjson, fixing two participants, audio-only
 * type, 16000 Hz sampling and voice detection, while the caller sets roleCode, mode, action and
 * agentChat.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class RequestPayload : Serializable {
    @JSONField(name = "role_code")
    var roleCode: String? = null

    @JSONField(name = "participants")
    val participants = 2

    @JSONField(name = "mode")
    var mode: String? = null

    @JSONField(name = "type")
    val type: String? = "AudioOnly"

    @JSONField(name = "action")
    var action: String? = null

    /**
     * Taken from REQUEST_FORMAT.alias when the payload is built.
     */
    @JSONField(name = "format")
    val format: String? = REQUEST_FORMAT.alias

    @JSONField(name = "sample_rate")
    val sampleRate = 16000

    @JSONField(name = "voice_detection_enabled")
    val voiceDetectionEnabled = true

    @JSONField(name = "agent_chat")
    var agentChat: RequestAgentChat? = null
}
