package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * A voice chosen for a helper. type is "official" for an official voice; custom voices carry
 * another type.
 */
class VoiceItem : Serializable {
    var code: String? = null
    var name: String? = null
    var type: String? = null
    var gender: String? = null
    var isRecommend: Boolean = false
    var isDialect: Boolean = false
    var isStylized: Boolean = false
    var ageStage: String? = null
    var emotion: String? = null
    var isAdjSpeed: Boolean = false
    var message: String? = null
}
