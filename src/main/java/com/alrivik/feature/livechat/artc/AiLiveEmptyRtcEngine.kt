/*
 * Implements IAliRtcEngine with empty bodies, so every call, from init and joinChannel to pushing
 * audio or video and release, has no effect.
 */
package com.alrivik.feature.livechat.artc

import android.content.Context
import android.media.Image

class AiLiveEmptyRtcEngine : IAliRtcEngine {
    override fun init(
        context: Context,
        cmsConfig: AILiveArtcVideoCmsConfig
    ) {
    }

    /**
     * The join callback is never invoked, so a caller waiting on it gets no result.
     */
    override fun joinChannel(
        token: String,
        channelId: String,
        useSpeaker: Boolean,
        joinChannelCallback: AILiveRtcJoinChannelCallback
    ) {
    }

    override fun switchMicrophone(mute: Boolean) {
    }

    override fun pushAudio(audioBytes: ByteArray, numOfSamples: Boolean) {
    }

    override fun pushVideo(image: Image?, type: Int) {
    }

    override fun enablePublishLocalVideo(enable: Boolean) {
    }

    override fun release() {
    }
}
