/*
 * Stateless helpers for raw PCM byte arrays: sizing an AudioRecord buffer, interleaving or
 * splitting two channels, and turning little-endian 16-bit audio into a 0..100 loudness level.
 */
package com.aliyun.tongyi.kit.utils

import android.media.AudioFormat
import android.media.AudioRecord
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.log10

object AudioDataUtils {

    fun getAudioRecordSuggestedBufferFrameSize(
        audioFormat: AudioFormat = AudioFormat.Builder()
            .setSampleRate(16000)
            .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .build()
    ): Int {
        // The result is four times the platform minimum for the format's rate, channel mask and
        // encoding.
        return AudioRecord.getMinBufferSize(
            audioFormat.sampleRate,
            audioFormat.channelMask,
            audioFormat.encoding
        ) * 4
    }

    /**
     * Writes one sample from mono1, then one from mono2. With sampleSize 2, [a0 a1] and [b0 b1]
     * become [a0 a1 b0 b1].
     */
    fun mergeMonoToStereo(mono1: ByteArray, mono2: ByteArray, sampleSize: Int = 2): ByteArray {
        // 校验：两个单声道长度必须一致
        require(mono1.size == mono2.size) {
            "声道1 与 声道2 长度不一致，mono1=${mono1.size} mono2=${mono2.size}"
        }

        val stereoLength = mono1.size shl 1
        require(mono1.size % sampleSize == 0) {
            "声道数据长度 ${mono1.size} 不是采样深度 $sampleSize 的倍数"
        }

        // 预分配输出缓冲区
        val output = ByteBuffer.allocate(stereoLength).order(ByteOrder.LITTLE_ENDIAN)

        // 交错写入：L 和 R
        for (i in mono1.indices step sampleSize) {
            output.put(mono1, i, sampleSize)   // 左声道
            output.put(mono2, i, sampleSize)   // 右声道
        }

        return output.array()
    }

    /**
     * Reverses mergeMonoToStereo: each frame of 2 * sampleSize bytes gives its first half to left
     * and its second half to right, so [a0 a1 b0 b1] splits back into [a0 a1] and [b0 b1].
     */
    fun splitStereoToMono(stereo: ByteArray, sampleSize: Int = 2): Pair<ByteArray, ByteArray> {
        require(stereo.size % 2 == 0) { "双声道数据长度 ${stereo.size} 必须是 2 的倍数" }
        val monoLength = stereo.size shr 1
        require(monoLength % sampleSize == 0) {
            "单声道数据长度 $monoLength 必须是采样深度 $sampleSize 的倍数"
        }

        val left = ByteArray(monoLength)
        val right = ByteArray(monoLength)

        var l = 0
        var r = 0
        for (i in stereo.indices step (sampleSize shl 1)) {
            System.arraycopy(stereo, i, left, l, sampleSize)
            l += sampleSize
            System.arraycopy(stereo, i + sampleSize, right, r, sampleSize)
            r += sampleSize
        }

        return left to right
    }

    /**
     * Despite the name, this averages absolute sample values rather than taking a root mean
     * square.
     */
    fun calculateRMSLevel(audioData: ByteArray): Int {
        // A trailing odd byte is ignored.
        val shorts = ShortArray(audioData.size / 2)
        for (i in shorts.indices) {
            shorts[i] = (audioData[i * 2].toInt() and 0xFF or (audioData[i * 2 + 1].toInt() shl 8)).toShort()
        }
        // Starting at 1 keeps the average above zero, so log10 stays finite for silence or empty
        // input.
        var sum = 1.0
        for (value in shorts) {
            sum += abs(value.toDouble())
        }
        val amplitude = sum / maxOf(shorts.size, 1)
        val source = 20 * log10(amplitude)

        // Map the level onto a range of -160..0 before scaling to 0..100
        val db = source * 160.0 / 90 - 160.0
        val volume = if (db > 0) {
            0.0
        } else if (db < -160) {
            -160.0
        } else {
            db
        }
        return (160.0 + volume).times(100).div(160.0).toInt()
    }
}
