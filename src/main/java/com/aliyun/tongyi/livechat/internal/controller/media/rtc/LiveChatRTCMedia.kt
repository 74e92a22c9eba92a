/*
 * Bridges the live chat media interface onto an RTC manager. Focus calls are forwarded, and start
 * and stop toggle microphone and playback muting, with each mute reporting success only when the
 * RTC call returns 0. The user's mute flag, read from the view model's state, decides whether
 * starting media reopens the microphone.
 */
package com.aliyun.tongyi.livechat.internal.controller.media.rtc

import com.aliyun.alirtc.v2.api.IRTCManager
import com.aliyun.tongyi.livechat.internal.beans.LiveChatState
import com.aliyun.tongyi.livechat.internal.controller.media.ILiveChatMedia
import com.aliyun.tongyi.livechat.internal.controller.media.MediaUpdateConfig
import com.aliyun.tongyi.livechat.internal.utils.RequestFocusParam
import com.aliyun.tongyi.livechat.internal.viewmodel.LiveChatViewModel
import com.uc.sdk.ulog.ULog
import kotlinx.coroutines.flow.StateFlow

internal class LiveChatRTCMedia(
    private val viewModel: LiveChatViewModel,
    private val rtcManager: IRTCManager,
) : ILiveChatMedia {
    companion object {
        private const val logTag = "LiveChatRTCMedia_LiveChatController"
    }

    /**
     * Read synchronously through value, so each check sees the latest state without suspending.
     */
    private val liveChatState: StateFlow<LiveChatState> = viewModel.observeState()

    private fun currentState(): LiveChatState = liveChatState.value
    private fun log(s: String) = ULog.i(logTag, "🟢 ${Thread.currentThread()}  $s")

    /**
     * Both parameters are ignored, and success is returned whenever the RTC call does not throw.
     */
    override suspend fun requestAudioFocus(
        source: String,
        requestFocusParam: RequestFocusParam
    ): Result<Unit> {
        rtcManager.requestAudioFocus()
        return Result.success(Unit)
    }

    override suspend fun abandonAudioFocus(
        source: String,
        requestFocusParam: RequestFocusParam
    ): Result<Unit> {
        rtcManager.abandonAudioFocus()
        return Result.success(Unit)
    }

    /**
     * A muted user stays muted. With isMuted true the microphone step is skipped and only the
     * playback result is returned. A failed microphone unmute returns false before playback is
     * touched.
     */
    override suspend fun startMedia(source: String): Boolean {
        if (!currentState().isMuted) {
            if (!muteRecorder(source, false)) {
                return false
            }
        }

        return mutePlayer(source, false)
    }

    override suspend fun stopMedia(source: String): Boolean {
        // The microphone is muted first; if that fails, playback keeps playing and false is
        // returned.
        if (!muteRecorder(source, true)) {
            return false
        }

        return mutePlayer(source, true)
    }

    override suspend fun mutePlayer(source: String, isMute: Boolean): Boolean {
        log("mutePlayer: 调用来源=$source, isMute=$isMute")
        // A zero return code means success; any other code yields false.
        return rtcManager.muteAudioPlaying(isMute) == 0
    }

    override suspend fun muteRecorder(source: String, isMute: Boolean): Boolean {
        log("muteRecorder: 调用来源=$source, isMute=$isMute")
        return rtcManager.muteLocalMic(isMute) == 0
    }

    /**
     * Remote audio and config updates are no-ops here.
     */
    override suspend fun onReceiveRemoteAudio(bytes: ByteArray) = Unit

    override suspend fun updateConfig(config: MediaUpdateConfig) = Unit

    /**
     * No lifecycle work is done on create or destroy.
     */
    override fun onCreate() {
    }

    override fun onDestroy() {
    }
}
