/*
 * Receives RTC events and routes them into VoiceChatV2Controller. A join result either starts the
 * handshake or moves the conversation to an Error state, and leave results are passed on or
 * logged. Remote audio frames are filtered by the isReceivingTTS flag, by source uid and by
 * leading silence before they reach the player. Data channel messages are decoded as UTF-8,
 * normalised by the controller and dispatched through handleResponse. The controller's
 * isCheckSilentData flag is read and cleared here, so silence filtering only applies until the
 * first non-silent frame.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.midware.rtc.IRTCCallback
import com.aliyun.midware.rtc.RTCAudioFrame
import com.aliyun.midware.rtc.RTCDataChannelMessage
import com.aliyun.midware.rtc.RTCJoinChannelResult
import com.aliyun.midware.rtc.RTCLeaveChannelResult
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel.Companion.isAvatarChat
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatReconnectReason
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

/**
 * RTC 回调
 */
class VoiceChatRtcCallback(private val controller: VoiceChatV2Controller) : IRTCCallback {

    override suspend fun onJoinChannelResult(joinChannelResult: RTCJoinChannelResult) {
        // Any non-zero result counts as a failure: the state becomes JoinChannelFailed with
        // reconnect flag false and reason CONNECTION_LOST, and no handshake starts.
        if (joinChannelResult.result != 0) {
            controller.logE("onJoinChannelResult: 异常，result=$joinChannelResult")
            controller.updateConvState(
                VoiceChatConvState.Error(
                    type = EnumVoiceChatErrorType.JoinChannelFailed,
                    reconnectParam = ReconnectParam(
                        false,
                        EnumVoiceChatReconnectReason.CONNECTION_LOST
                    )
                )
            )
            return
        } else {
            // 加入频道成功，开始握手
            controller.startHandShake()
        }
    }

    override suspend fun onLeaveChannelResult(result: RTCLeaveChannelResult) {
        // Result 0 is success; any result not matched by the branches below is logged as an error.
        when (result.result) {
            0 -> {
                // 频道离开成功
                controller.onLeaveChannelSuccess()
            }
            android.R.style.TextAppearance_Material_SearchResult_Subtitle -> {
                // 该结果不记录错误
            }
            else -> {
                // 其他结果：频道没有离开成功
                controller.logE("onLeaveChannelResult: Leave Channel 失败，result=$result")
            }
        }
    }

    override suspend fun onRemoteUserAudioFrame(audioFrame: RTCAudioFrame) {
        // Frames that arrive while the controller is not receiving TTS are dropped before any
        // other check.
        if (controller.isReceivingTTS.not()) {
            return
        }
        // The accepted source depends on the model: in avatar mode any uid other than "server"
        // passes, otherwise only "server" does. For example, a frame from "server" in avatar mode
        // is dropped.
        val isServer = if (controller.param.model.isAvatarChat()) {
            // 数字人模式下过滤掉 server 的音频
            audioFrame.uid != "server"
        } else {
            audioFrame.uid == "server"
        }
        if (!isServer) {
            // 来源不符的音频数据，不予处理
            return
        }
        val buffer = audioFrame.data
        // 需要验证静音数据
        controller.also { vc ->
            if (vc.isCheckSilentData) {
                if (checkIsAllSilentData(buffer)) {
                    return
                }
                vc.isCheckSilentData = false
            }
        }
        // 交给播放器播放
        controller.setPlayerData(buffer)
        // Runs after every frame handed to the player; whether a report is actually sent is
        // decided inside the controller.
        controller.reportTTSFirstPackageSuccessIfNeeded()
    }

    /**
     * Returns true when every byte equals controller.BYTE_0; an empty array also yields true.
     */
    private fun checkIsAllSilentData(data: ByteArray): Boolean {
        var isAllSilentData = true
        data.forEach {
            if (it != controller.BYTE_0) {
                isAllSilentData = false
                return@forEach
            }
        }
        return isAllSilentData
    }

    override suspend fun onDataChannelMessage(dataChannelMessage: RTCDataChannelMessage) {
        val byteArray = dataChannelMessage.data
        // Empty payloads, and text that decodes to empty, are ignored without reaching the
        // controller.
        if (byteArray.isEmpty()) {
            return
        }
        val resultStr = String(byteArray, Charsets.UTF_8)
        if (resultStr.isEmpty()) {
            return
        }

        // The sender uid and the decoded text both go to the controller for conversion before
        // dispatch.
        val standardResp = controller.convertToStandardResponseIfNeeded(dataChannelMessage.uid, resultStr)
        controller.handleResponse(standardResp)
    }
}
