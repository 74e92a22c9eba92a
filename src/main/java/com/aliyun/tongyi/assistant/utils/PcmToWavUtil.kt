/*
 * Builds a 44-byte WAV header in little-endian order and writes it to the new file, followed by
 * the PCM bytes copied unchanged, so the audio data itself is never re-encoded.
 */
package com.aliyun.tongyi.assistant.utils

import com.aliyun.tongyi.voicechat2.MainRecorder
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Wraps a raw recording (16-bit little-endian mono PCM at the recorder's rate) in a WAV header,
 * writing the .wav beside the .pcm.
 */
object PcmToWavUtil {

    private const val CHANNELS = 1
    private const val BITS_PER_SAMPLE = 16

    fun convertPcmToWav(pcmFile: File, sampleRate: Int = MainRecorder.SAMPLE_RATE): File {
        val wavFile = File(pcmFile.parentFile, pcmFile.nameWithoutExtension + ".wav")
        val dataLen = pcmFile.length()
        // Bytes per second; at 16000 Hz this gives 16000 * 1 * 16 / 8 = 32000.
        val byteRate = sampleRate * CHANNELS * BITS_PER_SAMPLE / 8
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray())
            // The RIFF size counts everything after this field: the 36 remaining header bytes plus
            // the data.
            putInt((dataLen + 36).toInt())
            put("WAVE".toByteArray())
            put("fmt ".toByteArray())
            // 16 is the fmt chunk's length, and the 1 after it marks uncompressed PCM.
            putInt(16)
            putShort(1)
            putShort(CHANNELS.toShort())
            putInt(sampleRate)
            putInt(byteRate)
            putShort((CHANNELS * BITS_PER_SAMPLE / 8).toShort())
            putShort(BITS_PER_SAMPLE.toShort())
            put("data".toByteArray())
            putInt(dataLen.toInt())
        }
        // A .wav of the same name already there is overwritten.
        FileOutputStream(wavFile).use { out ->
            out.write(header.array())
            pcmFile.inputStream().use { it.copyTo(out) }
        }
        return wavFile
    }
}
