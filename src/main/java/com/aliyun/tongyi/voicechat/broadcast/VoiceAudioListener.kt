/*
 * Callbacks that mark when audio playback starts and when it ends.
 */
package com.aliyun.tongyi.voicechat.broadcast

interface VoiceAudioListener {
    fun playStart()
    fun playEnd()
}
