/*
 * Maps an audio type alias string to its AudioType, with PCM as the fallback.
 */
package com.aliyun.tongyi.kit.audio.codec

fun String.parseAudioType(): AudioType {
    return when( this ) {
        AudioType.OPUS.alias -> AudioType.OPUS
        AudioType.OPU.alias -> AudioType.OPU
        else ->AudioType.PCM
    }
}
