/*
 * Holds the channel count and sample rate for external playback and, separately, for external
 * recording.
 */
package com.aliyun.midware.rtc

data class ExternalAudioConfig(
    val playerChannelCount : Int,
    val playerSampleRate : Int,
    val recorderChannelCount : Int,
    val recorderSampleRate : Int
)
