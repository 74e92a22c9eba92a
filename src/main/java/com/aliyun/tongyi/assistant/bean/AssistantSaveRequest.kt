/*
 * A plain holder of nullable fields, all null until set, with no checks or defaults of its own.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * Saves a helper's designation, avatar and voice.
 */
class AssistantSaveRequest : Serializable {
    var helperId: String? = null
    var name: String? = null
    var designation: String? = null
    var persona: String? = null
    var avatarCode: String? = null
    var voiceCode: String? = null
    var voiceType: String? = null
}
