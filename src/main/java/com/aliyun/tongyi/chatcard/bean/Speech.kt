/*
 * Serializable bean holding speech playback settings; sampleRate defaults to 0 and the string
 * fields to null.
 */
package com.aliyun.tongyi.chatcard.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Speech : Serializable {
    // 音色
    var timbre: String? = null

    // 采样率
    var sampleRate: Int = 0

    // 音频格式
    var format: String? = null

    // speech 播放源
    var source: String? = null

}
