/*
 * Holds a fastjson-mapped, Serializable response payload: agent chat content, text, error code and
 * message, state, mode, interruption policy, outbound audio format and rate, and
 * finished/terminate flags.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class ResponsePayload: Serializable {
    @field:JSONField(name = "agent_chat")
    var agentChat: ResponseAgentChat? = null

    @field:JSONField(name = "dump_audio")
    var dumpAudio = false

    @field:JSONField(name = "error_code")
    var errorCode: Int = 0

    @field:JSONField(name = "error_message")
    var errorMessage: String? = null

    @field:JSONField(name = "extra_info")
    var extraInfo: ChatExtraInfo? = null

    @field:JSONField(name = "finished")
    var finished: Boolean = false

    @field:JSONField(name = "interruption_policy")
    var interruptionPolicy: String? = null

    @field:JSONField(name = "mode")
    var mode: String? = null

    @field:JSONField(name = "outbound_format")
    var outboundFormat: String? = null

    /**
     * Holds 0 unless the payload sets it, so a zero rate looks the same as a missing one.
     */
    @field:JSONField(name = "outbound_sample_rate")
    var outboundSampleRate: Int = 0

    @field:JSONField(name = "state")
    var state: String? = null

    @field:JSONField(name = "terminate")
    var terminate: Boolean = false

    @field:JSONField(name = "text")
    var text: String? = null
}
