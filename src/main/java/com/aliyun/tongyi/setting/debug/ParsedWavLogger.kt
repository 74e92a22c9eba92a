/*
 * Reports parsed WAV header values as one message through the activity's print method.
 */
package com.aliyun.tongyi.setting.debug

/**
 * 打印分析好的音频信息
 */
fun logParsedWav(
    activity: DebugAudioDataCollectActivity,
    sampleRate: Int,
    channels: Int,
    bitsPerSample: Int
) {
    activity.print("解析 wav 文件成功：采样率=$sampleRate, 通道数=$channels, 采样深度=${bitsPerSample}位")
}
