package com.bririlin.kmp.base.tts

import kotlin.math.PI
import kotlin.math.sin

/**
 * Stand-in for the chat TTS engine's speech synthesis (a streaming server that turns the text into
 * speech): here each spoken character becomes a short tone, its pitch taken from the character,
 * as 16-bit mono PCM at the asked rate and speed. Text with nothing to speak gives no audio.
 */
object TTSSynthesizer {
    private const val CHAR_MILLIS = 120

    fun synthesize(text: String, audioConfig: TTSAudioConfig): ByteArray {
        val chars = text.filter { it.isLetterOrDigit() }
        if (chars.isEmpty()) return ByteArray(0)
        val rate = audioConfig.sampleRate
        val perChar = (rate * CHAR_MILLIS / 1000 / audioConfig.speechRate.coerceAtLeast(0.25f)).toInt()
        val out = ByteArray(chars.length * perChar * 2)
        var i = 0
        for (c in chars) {
            val freq = 200.0 + (c.code % 40) * 10
            for (n in 0 until perChar) {
                val v = (sin(2 * PI * freq * n / rate) * 8000).toInt()
                out[i++] = (v and 0xff).toByte()
                out[i++] = ((v shr 8) and 0xff).toByte()
            }
        }
        return out
    }
}
