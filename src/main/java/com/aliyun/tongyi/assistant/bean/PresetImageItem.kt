package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * A preset helper image offered on the create screen.
 */
class PresetImageItem : Serializable {
    var templateId: String? = null
    var title: String? = null
    var url: String? = null
}
