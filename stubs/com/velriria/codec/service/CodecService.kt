package com.velriria.codec.service

/**
 * Stand-in for the codec module's service, whose encoders and decoders run in a native library
 * (Opus) that no registry serves for the JVM. PCM needs no coding and passes through; an Opus
 * codec can't be made here, so asking for one throws IllegalStateException, as the native
 * service does when its library is missing.
 */
object CodecService {

    fun createAudioEncoder(type: AudioType, sampleRate: Int, channels: Int, frameSize: Int): INativeAudioEncoder {
        check(type == AudioType.PCM) { "no native $type encoder ($sampleRate Hz, $channels ch, frame $frameSize)" }
        return object : INativeAudioEncoder {
            override fun encode(data: ByteArray, out: ByteArray) = copy(data, out)
            override fun restart() {}
            override fun release() {}
        }
    }

    fun createAudioDecoder(type: AudioType, sampleRate: Int, channels: Int): INativeAudioDecoder {
        check(type == AudioType.PCM) { "no native $type decoder ($sampleRate Hz, $channels ch)" }
        return object : INativeAudioDecoder {
            override fun decode(data: ByteArray, out: ByteArray) = copy(data, out)
            override fun release() {}
        }
    }

    private fun copy(data: ByteArray, out: ByteArray): Int {
        if (data.size > out.size) {
            return -1
        }
        data.copyInto(out)
        return data.size
    }
}
