/*
 * Global chat settings: theme, speech, input audio format, and a dynamic background flag
 * defaulting off.
 */
package com.aliyun.tongyi.chatcard.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class Global : Serializable {
    var theme: Theme? = null
    var dynamicBackground: Boolean = false
    var speech: Speech? = null
    var speechConfig: SpeechConfig? = null
    var inputAudioFormat: String? = null
}
