/*
 * Pairs an external-audio flag with AudioConfig; DEFAULT turns external audio off.
 */
package com.aliyun.midware.rtc

data class RTCAudioConfig(
    val isUseExternalAudio: Boolean,
    val audioConfig: AudioConfig
) {
    companion object {
        val DEFAULT = RTCAudioConfig(false, AudioConfig.DEFAULT)
    }
}
