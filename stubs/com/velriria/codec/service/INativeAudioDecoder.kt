package com.velriria.codec.service

/**
 * Stand-in for the codec module's native audio decoder (its core is a native library that is not
 * part of this build): decodes packets into PCM.
 */
interface INativeAudioDecoder {
    /** Decodes [data] into [out]; returns the bytes written, or a value <= 0 on failure. */
    fun decode(data: ByteArray, out: ByteArray): Int

    fun release()
}
