/*
 * Stateless PCM helpers. One gives a recorder buffer size, one scores the loudness of 16-bit
 * little-endian samples from 0 to 100, and two convert between a pair of mono byte arrays and one
 * interleaved stereo array.
 */
package com.aliyun.tongyi.livechat.internal.utils

import android.media.AudioFormat
import android.media.AudioRecord
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.log10

internal object AudioDataUtils {
    fun getBufferSize(
        format: AudioFormat = AudioFormat.Builder()
            .setSampleRate(16000)
            .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .build(),
    ): Int {
        val bufferSize = 4 * AudioRecord.getMinBufferSize(
            format.sampleRate,
            format.channelMask,
            format.encoding,
        )
        return bufferSize
    }

    fun computeLoudness(audioData: ByteArray): Int {
        val shortData = ShortArray(audioData.size / 2)
        for (i in shortData.indices) {
            // Each byte pair is one little-endian sample. The low byte is masked to 0..255 and the
            // signed high byte carries the sign, so bytes FF 7F give 32767. A trailing odd byte is
            // ignored.
            shortData[i] = (((audioData[i * 2].toInt() and 0xFF) or (audioData[i * 2 + 1].toInt() shl 8).toInt())).toShort()
        }
        // start at 1.0 to avoid log10(0)
        var sum = 1.0
        for (value in shortData) {
            sum += abs(value.toDouble())
        }
        // Empty input gives amplitude 1.0, which is 0 dB and ends as a score of 0.
        val amplitude = if (shortData.isEmpty()) 1.0 else sum / shortData.size
        var loudness = 20 * log10(amplitude)

        // The steps below come to dB × 100 / 90, clamped to 0..100. An average magnitude of 1000
        // gives 60 dB, then 106.67, then −53.33, then 106.67, then 66. Full scale, about 90.3 dB,
        // clamps to 100.
        loudness = loudness * 160 / 90

        loudness -= 160.0
        loudness = if (loudness > 0) 0.0 else loudness
        loudness = if (loudness < -160) -160.0 else loudness

        loudness += 160.0
        loudness *= 100.0
        loudness /= 160.0
        return loudness.toInt()
    }

    /**
     * 将等长的单声道 8/16/24/32-bit PCM 编码数据 **交错** 成双声道。
     *
     * @param mono1 左声道数据
     * @param mono2 右声道数据
     * @param sampleWidth **每个采样点** 的有效字节数（默认 2）
     * @return 双声道交错后的 ByteArray（LE 字节序）
     */
    fun interleave(
        mono1: ByteArray,
        mono2: ByteArray,
        sampleWidth: Int = 2
    ): ByteArray {
        require(mono1.size == mono2.size) {
            "声道1 与 声道2 长度不一致，mono1=${mono1.size} mono2=${mono2.size}"
        }
        val len = mono1.size
        // A sampleWidth of 0 makes this modulo throw ArithmeticException before anything is
        // copied.
        require(len % sampleWidth == 0) {
            "声道数据长度 $len 不是采样深度 $sampleWidth 的倍数"
        }
        // ByteBuffer.put copies byte ranges unchanged, so each sample keeps the byte order of the
        // input.
        val out = ByteBuffer.allocate(len * 2).order(ByteOrder.LITTLE_ENDIAN)

        // With width 2, mono1 a0a1a2a3 and mono2 b0b1b2b3 become a0a1 b0b1 a2a3 b2b3, which is 2 ×
        // len bytes.
        for (i in 0 until len step sampleWidth) {
            out.put(mono1, i, sampleWidth)
            out.put(mono2, i, sampleWidth)
        }
        return out.array()
    }

    /**
     * 将已交错的双声道 8/16/24/32-bit PCM 数据 **反交错** 回两个单声道数组。
     *
     * @param stereo 交错后的双声道数据（LE 字节序）
     * @param sampleWidth **每个采样点** 的有效字节数（默认 2）
     * @return Pair(mono1, mono2)
     */
    fun splitStereo(
        stereo: ByteArray,
        sampleWidth: Int = 2
    ): Pair<ByteArray, ByteArray> {
        require(stereo.size % 2 == 0) {
            "双声道数据长度 ${stereo.size} 必须是 2 的倍数"
        }
        val monoSize = stereo.size shr 1
        // Together these checks make the input a whole number of left/right frames, so each step
        // below copies a full frame without running past the end.
        require(monoSize % sampleWidth == 0) {
            "单声道数据长度 $monoSize 必须是采样深度 $sampleWidth 的倍数"
        }

        val ch1 = ByteArray(monoSize)
        val ch2 = ByteArray(monoSize)

        var dst1Pos = 0
        var dst2Pos = 0
        for (i in stereo.indices step sampleWidth * 2) {
            // 左声道
            System.arraycopy(stereo, i, ch1, dst1Pos, sampleWidth)
            dst1Pos += sampleWidth
            // 右声道
            System.arraycopy(stereo, i + sampleWidth, ch2, dst2Pos, sampleWidth)
            dst2Pos += sampleWidth
        }
        return ch1 to ch2
    }
}
