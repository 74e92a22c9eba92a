package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One sub scene of the main voice chat, as the scene lists show it.
 */
@Keep
class VoiceChatSubSceneItemBean : Serializable {
    var code: String? = null
    var title: String? = null
    var icon: String? = null
    var isSelected: Boolean = false
    // 手机课辅（电话讲题）子场景的入参
    var phoneTutorParams: PhoneTutorParams? = null
}
