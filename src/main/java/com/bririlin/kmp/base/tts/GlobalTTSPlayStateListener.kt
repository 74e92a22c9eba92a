package com.bririlin.kmp.base.tts

/** Told whether any chat TTS session is playing, each time that changes. */
fun interface GlobalTTSPlayStateListener {
    fun onGlobalPlayStateChanged(isPlaying: Boolean)
}
