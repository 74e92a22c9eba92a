package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One sub-scene's settings in the voice chat config: whether recognised speech is sent at once.
 */
@Keep
class VoiceChatSubSceneConfig : Serializable {
    var autoSendSpeechMessage: Boolean = false
}
