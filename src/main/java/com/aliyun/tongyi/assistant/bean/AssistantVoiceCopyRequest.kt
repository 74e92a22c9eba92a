package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/** A voice copy request: the uploaded sample's URL, its sample rate and the text read in it. */
class AssistantVoiceCopyRequest : Serializable {
    var ossUrl: String? = null
    var sampleRate: Int? = null
    var text: String? = null
}
