package com.velriria.codec.service

/**
 * Any string matching neither alias, including an empty one, maps to PCM.
 */
fun String.toAudioType(): AudioType {
    return when (this) {
        AudioType.OPUS.alias -> AudioType.OPUS
        AudioType.OPU.alias -> AudioType.OPU
        else -> AudioType.PCM
    }
}
