/*
 * Serializable bean with one flag; auto-play stays off unless set true.
 */
package com.aliyun.tongyi.chatcard.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SpeechConfig : Serializable {
    /**
     * 文本自动播放
     */
    var textAutoPlayEnable: Boolean = false
}
