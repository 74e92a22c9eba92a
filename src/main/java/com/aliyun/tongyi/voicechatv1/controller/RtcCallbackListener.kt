/*
 * Routes RTC engine callbacks into the controller. A successful channel join starts the handshake,
 * while a failed join moves the conversation into an error state marked as not reconnecting.
 * Captured and played audio frames are dumped. Played frames also add to a per-round byte count
 * that, together with a silence check, decides when the current TTS round has finished.
 * Data-channel bytes are decoded as UTF-8, normalised and passed to the response handler, and
 * volume updates are forwarded on the main dispatcher.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.midware.rtc.IRTCCallback
import com.aliyun.midware.rtc.RTCAudioFrame
import com.aliyun.midware.rtc.RTCDataChannelMessage
import com.aliyun.midware.rtc.RTCJoinChannelResult
import com.aliyun.midware.rtc.RTCLeaveChannelResult
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatReconnectReason
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RtcCallbackListener(private val controller: VoiceChatV3Controller) : IRTCCallback {
    /**
     * 加入 RTC 房间结果回调
     *
     * @param result 加入 RTC 房间结果
     */
    override suspend fun onJoinChannelResult(result: RTCJoinChannelResult) {
        // Any non-zero result counts as failure. The error state records CONNECTION_LOST with
        // isReconnect false, and the handshake is not started.
        if (result.result != 0) {
            controller.logE("onJoinChannelResult: 异常，result=$result")
            controller.updateConvState(
                VoiceChatConvState.Error(
                    type = EnumVoiceChatErrorType.JoinChannelFailed,
                    reconnectParam = ReconnectParam(
                        isReconnect = false,
                        reason = EnumVoiceChatReconnectReason.CONNECTION_LOST
                    )
                )
            )
            return
        }
        controller.startHandShake()
    }

    /**
     * 离开房间回调
     *
     * @param result 离开房间结果
     */
    override suspend fun onLeaveChannelResult(result: RTCLeaveChannelResult) {
        // Only a result of 0 is reported to the controller as a successful leave.
        if (result.result == 0) {
            controller.onLeaveChannelSuccess()
        } else if (result.result != android.R.style.TextAppearance_Material_SearchResult_Subtitle) {
            controller.logE("onLeaveChannelResult: Leave Channel 失败，result=$result")
        }
    }

    /**
     * 接收远端音频数据回调。
     *
     * @param frame 音频帧对象 [RTCAudioFrame]，包含音频数据以及音频数据的信息
     */
    override suspend fun onRemoteUserAudioFrame(frame: RTCAudioFrame) {

    }

    /**
     * 采集到麦克风录音后，通过此回调拿到音频数据进行处理。
     */
    override suspend fun onProcessCapturedAudioFrame(frame: RTCAudioFrame) {
        controller.dumpMicAudioData(frame.data)
    }

    /**
     * 播放音频数据回调。
     *
     * @param frame 音频帧对象 [RTCAudioFrame]，包含音频数据以及音频数据的信息
     */
    override suspend fun onPlaybackAudioFrame(frame: RTCAudioFrame) {
        val data = frame.data
        controller.dumpPlayerAudioData(data)
        controller.reportTTSFirstPackageSuccessIfNeeded()
        // The count grows by each frame's byte length. For example, with a total of 32000 and
        // 640-byte frames, the size check first passes on the 50th frame.
        controller.currentLoopTTSPlaySize += data.size
        // 判断当前 TTS 是否播放完成
        if (controller.currentLoopTTSPlaySize >= controller.currentLoopTTSTotalSize) {
            // Reaching the expected size alone does not end the round. Each later frame also goes
            // through the silence check, and the round ends only when that check reports enough.
            if (controller.plusSilentLengthAndCheckIsEnough(data)) {
                // 可以判定为本轮 TTS 播放完成
                controller.logD("onPlaybackAudioFrame: 本轮 TTS 播放完成")
                controller.resetCheckPlayFinishFlag()
                controller.onPlayFinished()
            }
        }
    }

    /**
     * 通过 RTC DataChannel 方式收到 message，因为是通过 DataChannel 通道收到的，所以都是二进制的 bytes，需要进行一次转换
     *
     * @param message 数据
     */
    override suspend fun onDataChannelMessage(message: RTCDataChannelMessage) {
        val data = message.data
        // Empty payloads are dropped, as is any payload whose decoded text is empty, so the
        // handler never receives a blank string.
        if (data.isEmpty()) {
            return
        }
        val stringData = data.toString(Charsets.UTF_8)
        if (stringData.isEmpty()) {
            return
        }
        // 统一标准 response
        val responseString = controller.convertToStandardResponseIfNeeded(message.uid.orEmpty(), stringData)
        // 回调处理数据
        controller.handleResponse(responseString)
    }

    // region 音量回调
    /**
     * 本地用户的音量回调
     *
     * @param volume 本地用户音量
     */
    override suspend fun onLocalAudioVolume(volume: Int) {
        // Volume handling is switched to the main dispatcher. Because it is immediate, no
        // re-dispatch happens when the callback already runs on the main thread.
        withContext(Dispatchers.Main.immediate) {
            controller.onLocalAudioVolume(volume)
        }
    }

    /**
     * 远端用户的音量回调
     *
     * @param volume 远端用户音量
     */
    override suspend fun onRemoteAudioVolume(volume: Int) {
        withContext(Dispatchers.Main.immediate) {
            controller.onRemoteAudioVolume(volume)
        }
    }
    // endregion
}
