package com.alrivik.webcore.audio.recorder.audioencoder

class Mp3AudioEncoder : IAudioEncoder {
    override fun encode(buffer: ByteArray, size: Int) {
        // Not implemented: input is ignored.
    }
}
