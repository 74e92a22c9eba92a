package com.velriria.codec.service

/**
 * The audio formats of the codec service, each under the name the servers use for it.
 */
enum class AudioType(val alias: String) {
    OPUS("opus"),
    OPU("opu"),
    PCM("pcm"),
}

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
