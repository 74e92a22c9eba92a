/*
 * Converts PCM audio between sample rates, treating every 16-bit little-endian value in the byte
 * array as one sample. resamplePcm decodes the bytes to shorts and low-pass filters them with
 * lowPassFilter to limit aliasing. It then steps through the filtered data at a fixed ratio,
 * interpolating each output sample, and encodes the result back to bytes. The object keeps no
 * state between calls.
 */
package com.aliyun.tongyi.livechat.internal.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

object SampleRateUtils {
    fun resamplePcm(input: ByteArray, inRate: Int, outRate: Int, outLength: Int): ByteArray {
        // When the rates are equal or the input is empty, the same array instance is returned and
        // outLength is ignored.
        if (inRate == outRate) return input
        if (input.isEmpty()) return input

        // Integer division drops an odd trailing byte.
        val inShorts = ShortArray(input.size / 2)
        ByteBuffer.wrap(input).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(inShorts)

        // 抗混叠滤波
        val filtered = lowPassFilter(inShorts, inRate.toFloat(), (min(inRate, outRate) / 2 * 0.95).toFloat())

        // This is how many source samples to advance per output sample; e.g. 48000 to 16000 gives
        // 3.0, and 16000 to 48000 gives about 0.333.
        val ratio = inRate.toDouble() / outRate
        // outLength is in bytes and sets the output size on its own; slots left after the loop
        // breaks stay zero.
        val outCount = outLength / 2
        val outShorts = ShortArray(outCount)

        var srcPos = 0.0
        for (i in 0 until outCount) {
            val idx = srcPos.toInt()
            val frac = srcPos - idx
            if (idx >= filtered.size) break
            val s1 = filtered[idx]
            // The last sample is paired with itself, so idx + 1 never reads past the end.
            val s2 = filtered[(idx + 1).coerceAtMost(filtered.size - 1)]
            // Linear interpolation; e.g. srcPos 2.25 gives 0.75 * filtered[2] + 0.25 *
            // filtered[3].
            outShorts[i] = ((1 - frac) * s1 + frac * s2).toInt().toShort()
            srcPos += ratio
            // Clamping to the size makes the next pass hit the break check.
            if (srcPos > filtered.size) srcPos = filtered.size.toDouble()
        }

        val outBytes = ByteArray(outCount * 2)
        ByteBuffer.wrap(outBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(outShorts)
        return outBytes
    }

    /**
     * A 51-tap sinc FIR filter with no window function. resamplePcm passes a cutoff of 95% of half
     * the lower rate, e.g. 16000 / 2 * 0.95 = 7600 Hz.
     */
    private fun lowPassFilter(samples: ShortArray, sampleRate: Float, cutoff: Float): ShortArray {
        val n = 51
        val kernel = FloatArray(n)
        for (i in 0 until n) {
            val x = (i - n / 2).toFloat()
            kernel[i] = if (x == 0f) {
                // This is the limit of sin(2π·cutoff·x/rate)/(πx) as x approaches 0.
                2 * cutoff / sampleRate
            } else {
                val c = cutoff * (2 * PI) * x / sampleRate
                (sin(c) / (PI * x)).toFloat()
            }
        }
        val out = ShortArray(samples.size)
        for (i in samples.indices) {
            var sum = 0f
            for (j in kernel.indices) {
                // At the edges the first or last sample is repeated instead of padding with zeros.
                val idx = (i + j - n / 2).coerceIn(0, samples.lastIndex)
                sum += samples[idx] * kernel[j]
            }
            // The sum is clamped to the Short range before conversion so that loud samples
            // saturate instead of wrapping.
            out[i] = sum.coerceIn(Short.MIN_VALUE.toFloat(), Short.MAX_VALUE.toFloat()).toInt().toShort()
        }
        return out
    }
}
