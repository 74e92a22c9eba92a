package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * The detail of one helper: its name, designation, persona and voice.
 */
class AssistantDetailBean : Serializable {
    var helperId: String? = null
    var name: String? = null
    var designation: String? = null
    var persona: String? = null
    var voiceCode: String? = null
    var voiceName: String? = null
    var voiceType: String? = null
    var gender: String? = null
    var avatar: String? = null
    var allowChangeAvatar: Boolean? = null
}
