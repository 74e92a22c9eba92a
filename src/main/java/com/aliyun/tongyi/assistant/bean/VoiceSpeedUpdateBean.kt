/*
 * A serializable data class carrying one required, non-null speed string.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

data class VoiceSpeedUpdateBean (
    var speed:String
):Serializable {
}
