/*
 * Plays a mono 16-bit WAV file through an AudioTrack and forwards each raw chunk to the activity's
 * ref data channel. The header is parsed and published first. A child coroutine then polls
 * progress while the loop reads, forwards and writes chunks until end of file or cancellation, and
 * activity.stop() runs at the end either way.
 */
package com.aliyun.tongyi.setting.debug

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 开始播放过程中的主要更新循环逻辑
 */
suspend fun CoroutineScope.startPlayerLoop(activity: DebugAudioDataCollectActivity, downloadFile: File) {
    var inputStream: BufferedInputStream? = null
    try {
        inputStream = BufferedInputStream(FileInputStream(downloadFile))
        // 解析 Header（44 字节）
        val header = ByteArray(44)
        inputStream.read(header)
        val (sampleRate, channels, bitsPerSample) = activity.parseWavHeader(header)
        activity.currentOriginAudioSampleRate = sampleRate
        activity.safeLifecycleScope.launch {
            activity.updatePlayerInfo(sampleRate, channels, bitsPerSample)
        }
        activity.sourceSampleRate = sampleRate

        // These checks run after the format has already been stored and posted to the UI, so a
        // throw skips playback and goes straight to the finally block.
        if (channels != 1) throw IllegalArgumentException("不支持的通道数: $channels")
        if (bitsPerSample != 16) throw IllegalArgumentException("不支持的采样位数: $bitsPerSample")
        // 用于计算时长
        val byteRate = channels * sampleRate * (bitsPerSample / 8)
        val pcmLength = downloadFile.length() - 44
        // For 16000 Hz mono 16-bit, byteRate is 32000, so a 320044-byte file gives 320000 PCM
        // bytes and 10000 ms.
        val durationMs = (pcmLength * 1000L) / byteRate
        activity.audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            sampleRate,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            activity.playerBufferSize,
            AudioTrack.MODE_STREAM,
        )
        activity.audioTrack?.setNotificationMarkerPosition(1)
        activity.audioTrack?.setPlaybackPositionUpdateListener(PlaybackMarkerListener(activity))
        activity.audioTrack?.play()
        // 启动播放计时
        activity.timerJob =
            launch { pollPlaybackProgress(activity, sampleRate, durationMs) }
        // 读取音频数据并播放
        val bufferSize = activity.playerBufferSize
        var lastTime = System.currentTimeMillis()
        while (isActive) {
            val tempCurrentTime = System.currentTimeMillis()
            activity.logD("上上上上上上上游此轮循环花费时间：${tempCurrentTime - lastTime}")
            lastTime = System.currentTimeMillis()
            // The array is created fresh on each pass because the array itself is sent to the
            // channel, and reusing it would overwrite data that a receiver may still hold.
            val buffer = ByteArray(bufferSize)
            val read = inputStream.read(buffer)
            if (read == -1) break
            // region 向 channel 写入数据
            activity.refDataChannel?.send(buffer)
            activity.writeRefTimes++
            activity.logD("已向 chanel 写 ref 次数: ${activity.writeRefTimes}")
            // endregion 向 channel 写入数据
            activity.audioTrack?.write(buffer, 0, read)
        }
    } finally {
        inputStream?.close()
        activity.stop()
    }
}
