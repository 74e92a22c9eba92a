/*
 * A serializable request naming which configuration key to look up.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * Leaving out the argument makes the key "voiceConfig".
 */
data class VoiceSpeedQueryRequest (
    var configKey:String = "voiceConfig"
) :Serializable{
}
