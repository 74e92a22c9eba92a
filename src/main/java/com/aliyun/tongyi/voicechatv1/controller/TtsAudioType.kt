/*
 * Returns the alias of the PCM audio type as the TTS audio type string.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.velriria.codec.service.AudioType

internal object TtsAudioType : () -> String {
    override fun invoke(): String {
        return AudioType.PCM.alias
    }
}
