/*
 * Channel counts and sample rates for audio playback and recording; DEFAULT sets all four to zero.
 */
package com.aliyun.midware.rtc

data class AudioConfig(
    val playerChannelCount: Int,
    val playerSampleRate: Int,
    val recorderChannelCount: Int,
    val recorderSampleRate: Int
) {
    companion object {
        val DEFAULT = AudioConfig(0, 0, 0, 0)
    }
}
