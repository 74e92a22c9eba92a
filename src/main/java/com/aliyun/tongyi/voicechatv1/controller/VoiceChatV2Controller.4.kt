/*
 * Starts a voice chat session: it gets a token, uses it to fetch RTC channel parameters, sets up
 * output audio from those parameters and then joins the channel. It also sends control messages
 * such as ping and session update over the data channel. queryToken clears the session context and
 * retries once, but only for a known set of session-state error codes. Failures in initSession are
 * reported by updating the conversation state, except that avatar models take their own error path
 * when channel info is missing.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.alirtc.TYRtcUtil
import com.aliyun.midware.rtc.RTCJoinChannelParam
import com.aliyun.midware.rtc.RTCUpdateConfig
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.network.beans.AppException
import com.aliyun.tongyi.voicechatv1.api.BizPayload
import com.aliyun.tongyi.voicechatv1.api.QueryChannelInfoRequest
import com.aliyun.tongyi.voicechatv1.api.QueryTokenRequest
import com.aliyun.tongyi.voicechatv1.api.QueryTokenResponse
import com.aliyun.tongyi.voicechatv1.api.RtcParam
import com.aliyun.tongyi.voicechatv1.api.Session
import com.aliyun.tongyi.voicechatv1.api.VoiceChatAPI
import com.aliyun.tongyi.voicechatv1.bean.GeneralRequest
import com.aliyun.tongyi.voicechatv1.controller.beans.SessionUpdateParam
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.tongyi.voicechatv1.utils.VoiceChatUtils
import com.velriria.codec.service.toAudioType
import kotlinx.coroutines.launch

/**
 * v2接口实现
 */
@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller(val param: VoiceChatControllerParam) : DefaultLifecycleObserver,
    AppStateListener, IVoiceChatController {

    /**
     * Error codes that trigger a single retry of queryToken after the session context is cleared;
     * any other code fails at once.
     */
    companion object {

        // queryToken 因会话上下文状态问题导致的失败 errorCode **的取值范围**
        private val CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE = setOf(
            "SESSION_NO_EXIST",
            "SESSION_CLOSED", "SESSION_GENERATING"
        )
    }

    /**
     *  获取token
     */
    suspend fun queryToken(): String? {
        // First attempt, using the current session id and last message id.
        var result = queryTokenReal()
        if (result.isSuccess) {
            return result.getOrNull()?.token?.value
        }

        // 失败

        val errCode = (result.exceptionOrNull() as? AppException)?.errCode
        // A null code, such as from an exception that is not an AppException, is treated as not
        // retryable.
        if (errCode == null || errCode !in CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE) {
            // 不需要clearSessionContext 再次重试
            return null
        }

        // 重试一下
        clearSessionContext("清除 context 后重试请求 queryToken")

        // Only one retry is made. queryTokenReal reads sessionContext again, so this request
        // carries the values left after clearSessionContext.
        result = queryTokenReal()
        return result.getOrNull()?.token?.value
    }

    /**
     * 底层实际实现，获取token
     */
    private suspend fun queryTokenReal(): Result<QueryTokenResponse> {
        // The session id and last message id are read from sessionContext when the call is made,
        // not cached.
        val queryTokenRequest =
            QueryTokenRequest(param.queryTokenSessionType, sessionContext.sessionId, sessionContext.lastMsgId)
        return VoiceChatAPI.queryToken(queryTokenRequest)
    }

    /**
     * 初始化频道等操作
     */
    private suspend fun initSession(token: String?) {
        // A null or blank token stops here with FetchTokenFailed and ReconnectParam(false, null),
        // and no channel query is sent.
        if (token.isNullOrBlank()) {
            logE("initSession: token 为空")
            updateConvState(
                VoiceChatConvState.Error(
                    EnumVoiceChatErrorType.FetchTokenFailed,
                    ReconnectParam(false, null)
                )
            )
            return
        }
        // This is null when voiceChatConfig is absent, which leaves actorId and instanceId null in
        // the payload.
        val digitalHumanConfig = sessionContext.voiceChatConfig?.let {
            VoiceChatUtils.getDigitalHumanConfig(it, param.currentSubScene)
        }

        // 查询频道参数
        val queryChannelInfoResponse = VoiceChatAPI.queryChannelInfo(
            token, QueryChannelInfoRequest(
                param.model.id,
                bizPayload = BizPayload(
                    sessionId = sessionContext.sessionId,
                    agentId = sessionContext.agentId,
                    actorId = digitalHumanConfig?.configId,
                    instanceId = digitalHumanConfig?.instanceId
                ),
                session = Session(EnumVoiceChatModel.subScene(param.model), 2)
            )
        )
        val channelInfo = queryChannelInfoResponse.getOrNull()?.rtcParam
        // Avatar models go to mockAvatarErrorResponse instead of raising FetchChannelInfoFailed.
        if (channelInfo == null) {
            logE("initSession: channelInfo 为空")
            if (EnumVoiceChatModel.isAvatarChat(param.model)) {
                mockAvatarErrorResponse()
            } else {
                updateConvState(
                    VoiceChatConvState.Error(
                        EnumVoiceChatErrorType.FetchChannelInfoFailed,
                        ReconnectParam(false, null)
                    )
                )
            }
            return
        }
        callbackDebugMsg("channelId: ${channelInfo.channel}")
        // 设置音频播放等相关信息
        setupOutputAudioInfo(channelInfo)
        // Audio output is configured first, so the sample rate and format are in place before the
        // join. The unnamed null fills the seventh constructor argument. The synchronous result is
        // only logged.
        val ret = rtcManager.joinChannel(
            RTCJoinChannelParam(
                token = channelInfo.token,
                channel = channelInfo.channel,
                bizUserId = channelInfo.userId,
                userId = channelInfo.userId,
                appId = channelInfo.appId,
                nonce = channelInfo.nonce,
                null,
                timestamp = channelInfo.timestamp
            )
        )
        logD("initSession: joinChannel 同步返回结果=$ret")
    }

    /**
     * 根据 channelInfo 里的信息，设置音频相关信息
     */
    private fun setupOutputAudioInfo(param: RtcParam) {
        // The parameter named param shadows the constructor property, so every param in this
        // method refers to the RtcParam.
        val originAudioSampleRate = param.outputAudioSampleRate
        val targetSampleRate = downgradeSampleRateIfNeeded(originAudioSampleRate)
        val targetAudioFormat = param.outputAudioFormat
        val newVoice = param.voice
        logD(
            "setupOutputAudioInfo: 设置采样率, channelInfo 接口下发的=$originAudioSampleRate" +
                    ", 降级后的=$targetSampleRate"
        )
        // The downgraded rate, not the one from the server, is both stored and passed to
        // rtcManager, so the two stay the same.
        sessionContext.playerAudioSampleRate = targetSampleRate
        rtcManager.updateConfig(RTCUpdateConfig(outSampleRate = targetSampleRate))
        sessionContext.updateCurrentVoice("realtime 接口下发", newVoice)
        // The TTS audio type changes only when a non-empty format is supplied; otherwise the
        // earlier value is kept.
        if(!targetAudioFormat.isNullOrEmpty()){
            sessionContext.ttsAudioType = toAudioType(targetAudioFormat)
        }
    }

    /**
     * 如果支持降级，这里将目标采样率降级后返回
     */
    private fun downgradeSampleRateIfNeeded(origin: Int): Int {
        val downgradeTargetMap = TYRtcUtil.downgradeAudioSampleRateMap
        // Only a rate that appears as a key is replaced. For example, a map entry A→B turns A into
        // B, and any rate not in the map is returned unchanged.
        return downgradeTargetMap[origin] ?: origin
    }

    // =======================datachannel=====================

    fun ping(): Int {
        val request = GeneralRequest(type = EnumVoiceChatWebRtcRequestType.PING.id)
        // The type doubles as the event name; atLeastEmpty guards against a null type.
        val msgEventStr = request.type.atLeastEmpty()
        val msgData = gson.toJson(request)
        // Returns the send result to the caller, unlike sessionUpdate, which discards it.
        return sendDataChannelMsg(msgEventStr, msgData)
    }

    // 上传配置
    fun sessionUpdate(sessionUpdateParam: SessionUpdateParam) {
        controllerScope.launch {
            logD("sessionUpdate: param=$sessionUpdateParam")
            // The current response is cancelled before the update request is built and sent, so
            // the interruption comes first.
            if (sessionUpdateParam.isInterrupt) {
                responseCancel()
            }
            val request = param.convHost.buildSessionUpdateRequest(sessionUpdateParam.isSayHello, sessionUpdateParam.bizPayloadAction)
            // The subScene is forced to the model's value. The safe call skips this when the
            // request has no session.
            request.session?.subScene = EnumVoiceChatModel.subScene(param.model)
            val msgEventStr = request.type.atLeastEmpty()
            val msgData = gson.toJson(request)
            sendDataChannelMsg(msgEventStr, msgData)
        }
    }

    override fun reloadSession(source: String) {
        // Reloading sends an interrupting session update that says hello with the "new_session"
        // action. It runs asynchronously and returns before the message is sent.
        sessionUpdate(SessionUpdateParam(source = source, isSayHello = true, bizPayloadAction = "new_session", isInterrupt = true))
    }
}
