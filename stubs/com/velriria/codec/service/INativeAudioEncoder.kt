package com.velriria.codec.service

/**
 * Stand-in for the codec module's native audio encoder (its core is a native library that is not
 * part of this build): encodes PCM frames into the output buffer.
 */
interface INativeAudioEncoder {
    /** Encodes [data] into [out]; returns the bytes written, or a value <= 0 on failure. */
    fun encode(data: ByteArray, out: ByteArray): Int

    /** Starts a new stream, dropping the encoder's state. */
    fun restart()

    fun release()
}
