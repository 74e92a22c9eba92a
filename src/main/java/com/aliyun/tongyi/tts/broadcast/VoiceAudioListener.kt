/*
 * Callbacks fired when voice audio playback starts and ends.
 */
package com.aliyun.tongyi.tts.broadcast

interface VoiceAudioListener {
    fun playStart()
    fun playEnd()
}
