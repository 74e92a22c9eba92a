package com.alrivik.webcore.audio.recorder.audioencoder

/** An encoder of the web core's audio recorder: takes the recorded PCM, size bytes of buffer at a time. */
interface IAudioEncoder {
    fun encode(buffer: ByteArray, size: Int)
}
