/*
 * Immutable channel-count and sample-rate settings for the player and recorder audio inputs.
 */
package com.aliyun.alirtc.v2.api

data class AudioConfig(
    /**
    使用播放通道音频输入时有效，设置音频声道数
     */
    val playerChannelCount: Int,
    /**
    使用播放通道音频输入时有效，设置音频采样率，单位为赫兹(Hz)
     */
    val playerSampleRate: Int,
    /**
    使用录制通道音频输入时有效，设置音频声道数
     */
    val recorderChannelCount: Int,
    /**
    使用录制通道音频输入时有效，设置音频采样率，单位为赫兹(Hz)
     */
    val recorderSampleRate: Int
) {
    companion object {
        /**
         * Shared all-zero value; RTCAudioConfig.EMPTY builds on it.
         */
        val EMPTY: AudioConfig = AudioConfig(0, 0, 0, 0)
    }
}
