package com.bririlin.kmp.base.tts

/** The platform's audio output of a TTS session: plays 16-bit mono PCM, then calls onComplete. */
interface IChatTTSPlayer {
    fun play(pcm: ByteArray, sampleRate: Int, onComplete: () -> Unit)

    fun stop()
}
