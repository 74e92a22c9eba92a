/*
 * createEncoder always returns a new Mp3AudioEncoder and never picks another encoder.
 */
package com.alrivik.webcore.audio.recorder.audioencoder

class AudioEncoderFactory {
    companion object {
        fun createEncoder(): IAudioEncoder {
            return Mp3AudioEncoder()
        }
    }
}
