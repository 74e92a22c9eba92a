package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * Initializes a helper: its avatar (the detect and cut tasks and the cut's images) or a preset
 * template, with the designation, persona and voice; initializeType is "again" for a change.
 */
class AssistantInitializeRequest : Serializable {
    var helperId: String? = null
    var detectTaskId: String? = null
    var imageCutTaskId: String? = null
    var darkImage: String? = null
    var lightImage: String? = null
    var clearImage: String? = null
    var designation: String? = null
    var persona: String? = null
    var voiceCode: String? = null
    var voiceType: String? = null
    var templateId: String? = null
    var templateVersion: String? = null
    var initializeType: String? = null
}
