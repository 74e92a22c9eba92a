/*
 * Converts plain integer audio settings into AliRtcEngine enum values through Int extension
 * functions, and holds a table that raises some sample rates to 32000 Hz. The extensions are
 * members of the object, so callers must bring them into scope with with(TYRtcUtil) or by
 * importing them.
 */
package com.aliyun.alirtc

import com.alivc.rtc.AliRtcEngine

/**
 * RTC工具类
 * 
 * 提供RTC音视频处理相关的工具方法，包括：
 * 1. 音频采样率降级映射表
 * 2. 音频采样率映射
 * 3. 音频通道数映射
 * 
 * @see AliRtcEngine RTC引擎接口
 */
object TYRtcUtil {

    /**
     * 音频采样率降级映射表
     * 
     * - 11025Hz -> 32000Hz
     * - 22050Hz -> 32000Hz
     */
    val downgradeAudioSampleRateMap: Map<Int, Int> by lazy {
        // The map is built once, on first access. It has only two keys, so get() returns null for
        // every other rate, and the caller then keeps its original rate.
        mapOf(
            11025 to 32000,
            22050 to 32000
        )
    }

    /**
     * 将采样率数值映射为RTC引擎支持的采样率类型
     * 
     * 未知采样率默认映射为16kHz
     * 
     * @receiver 采样率数值（Hz）
     * @return 对应的RTC引擎采样率枚举值
     */
    fun Int.mapToAliRtcAudioSampleRate(): AliRtcEngine.AliRtcAudioSampleRate {
        // Only exact values match, and anything else becomes 16 kHz. For example, 22050 maps to
        // 16000 if used directly, but applying downgradeAudioSampleRateMap first turns it into
        // 32000, which maps to _32000.
        return when (this) {
            8000 -> AliRtcEngine.AliRtcAudioSampleRate.AliRtcAudioSampleRate_8000
            16000 -> AliRtcEngine.AliRtcAudioSampleRate.AliRtcAudioSampleRate_16000
            24000 -> AliRtcEngine.AliRtcAudioSampleRate.AliRtcAudioSampleRate_24000
            32000 -> AliRtcEngine.AliRtcAudioSampleRate.AliRtcAudioSampleRate_32000
            44100 -> AliRtcEngine.AliRtcAudioSampleRate.AliRtcAudioSampleRate_44100
            48000 -> AliRtcEngine.AliRtcAudioSampleRate.AliRtcAudioSampleRate_48000
            else -> AliRtcEngine.AliRtcAudioSampleRate.AliRtcAudioSampleRate_16000 // 默认16kHz
        }
    }

    /**
     * 将通道数映射为RTC引擎支持的通道类型
     * 
     * @receiver 通道数量
     * @return 对应的RTC引擎通道类型
     */
    fun Int.mapToAliRtcAudioChannels(): AliRtcEngine.AliRtcAudioNumChannel {
        // Any count other than 2, including 0 or 6, yields mono.
        return when (this) {
            2 -> AliRtcEngine.AliRtcAudioNumChannel.AliRtcStereoAudio  // 双声道
            else -> AliRtcEngine.AliRtcAudioNumChannel.AliRtcMonoAudio // 单声道（默认）
        }
    }
}
