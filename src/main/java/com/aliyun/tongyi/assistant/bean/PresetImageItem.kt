package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * A preset helper image offered on the create screen.
 */
class PresetImageItem : Serializable {
    var templateId: String? = null
    var title: String? = null
    var url: String? = null
    var designation: String? = null
    var persona: String? = null
    var voiceName: String? = null
    var voiceCode: String? = null
    var voiceType: String? = null
}
