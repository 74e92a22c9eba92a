package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/** The voice works to delete. */
class AssistantVoiceList : Serializable {
    var items: List<AssistantVoiceData>? = null
}
