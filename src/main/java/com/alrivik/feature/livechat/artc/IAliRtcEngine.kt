package com.alrivik.feature.livechat.artc

import android.content.Context
import android.media.Image

/**
 * The live chat's real-time call engine, loaded from its split module (artcsdk): joins a call's
 * channel, pushes the microphone's audio and the camera's frames, and is released when the call ends.
 */
interface IAliRtcEngine {
    fun init(context: Context, cmsConfig: AILiveArtcVideoCmsConfig)

    fun joinChannel(token: String, channelId: String, useSpeaker: Boolean, joinChannelCallback: AILiveRtcJoinChannelCallback)

    fun switchMicrophone(mute: Boolean)

    fun pushAudio(audioBytes: ByteArray, numOfSamples: Boolean)

    fun pushVideo(image: Image?, type: Int)

    fun enablePublishLocalVideo(enable: Boolean)

    fun release()
}

/** The remote settings of a live chat's video call, handed to the engine at its start. */
class AILiveArtcVideoCmsConfig

/** Told how joining a call's channel ended. */
interface AILiveRtcJoinChannelCallback
