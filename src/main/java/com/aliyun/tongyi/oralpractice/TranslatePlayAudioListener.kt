/*
 * Forwards text-to-speech start and end events to the fragment, so its play button switches
 * between its playing and idle icons.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.tongyi.tts.broadcast.VoiceAudioListener

internal class TranslatePlayAudioListener(private val fragment: OralPracticeTranslateFragment) :
    VoiceAudioListener {

    override fun playStart() {
        fragment.updateTranslatePlayState(true)
    }

    override fun playEnd() {
        fragment.updateTranslatePlayState(false)
    }
}
