/*
 * Handles audio player callbacks for a VoiceChatV2Controller. It flags when the start marker is
 * reached, and it stores the playback sound level and also passes it to the UI callback on the UI
 * thread. It copies played audio into the controller's reference ring buffer and keeps a running
 * count of the bytes written. Play-state, start and finish events are ignored.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.voicechat2.AudioPlayer
import com.aliyun.tongyi.voicechat2.IAudioPlayerCallback

/**
 * 播放器回调实现
 */
internal class PlayerCallbackImpl(private val controller: VoiceChatV2Controller) : IAudioPlayerCallback {
    override fun onStartMarkerReached() {
        controller.onPlayerStartMarkerReached.set(true)
    }

    override fun playSoundLevel(level: Int) {
        with(controller) {
            // Set on the callback thread before the UI post, so the controller field holds the new
            // level before the UI callback runs.
            playerSoundLevel = level
            ThreadPoolUtil.runOnUiThread {
                param.callback.onPlaySoundLevel(level)
            }
        }
    }

    override fun onPlayerData(data: ByteArray, len: Int) {
        // When there is no reference buffer, the played data is dropped and the byte counter stays
        // unchanged.
        val ring = controller.refRingBuffer ?: return
        val writeLen = ring.write(data)
        with(controller) {
            // Adds the count returned by write rather than len.
            setRefRingBufferSize += writeLen
        }
    }

    override fun onPlayStateChanged(state: AudioPlayer.PlayState) {
    }

    override fun playOver(interrupt: Boolean) {
    }

    override fun playStart() {
    }
}
