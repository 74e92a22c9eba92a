package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * Submits a helper with its new avatar: the original and cropped images, the detected person and
 * the designation and voice.
 */
class InitHelperRequest : Serializable {
    var helperId: String? = null
    var name: String? = null
    var originImage: String? = null
    var croppedImage: String? = null
    var personId: String? = null
    var designation: String? = null
    var voiceCode: String? = null
    var voiceType: String? = null
    var useDefaultVoice: Boolean = false
    var isSupportStandby: Boolean = false
}
