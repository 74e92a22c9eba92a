package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/** The voice works whose progress is asked for. */
class AssistantVoiceRequest : Serializable {
    var queryList: List<AssistantVoiceData>? = null
}
