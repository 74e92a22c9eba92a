/*
 * Sets up a realtime voice chat and sends control messages on it. queryToken fetches a token, and
 * its result feeds initSession. initSession uses the token to query RTC channel info, applies the
 * output audio settings, and then joins the channel. ping, sessionUpdate and reloadSession send
 * JSON requests over the data channel. All of these read or write the shared sessionContext, which
 * holds the session and message ids, the voice settings, the sample rate and the TTS audio type.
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

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV3Controller(
    private val param: VoiceChatControllerParam
) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

    /**
     * Returns the token string or null. Only the three error codes in
     * CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE trigger the single retry. Any other failure,
     * including a non-AppException one, returns null at once. A failing retry also yields null.
     */
    suspend fun queryToken(): String? {
        val result = queryTokenReal()
        return if (result.isSuccess) {
            result.getOrNull()?.token?.value
        } else {
            // Session-related errors: drop the stale session context and retry once
            val exception = result.exceptionOrNull()
            if (exception is AppException && exception.errCode in CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE) {
                clearSessionContext("清除 context 后重试请求 queryToken")
                queryTokenReal().getOrNull()?.token?.value
            } else {
                null
            }
        }
    }

    /**
     * Reads sessionId and lastMsgId at call time, so the retry in queryToken sends whatever
     * clearSessionContext left in sessionContext.
     */
    private suspend fun queryTokenReal(): Result<QueryTokenResponse> {
        return VoiceChatAPI.queryToken(
            QueryTokenRequest(
                param.queryTokenSessionType,
                sessionContext.sessionId,
                sessionContext.lastMsgId
            )
        )
    }

    private suspend fun initSession(token: String?) {
        // A null or blank token ends setup with a FetchTokenFailed error whose ReconnectParam is
        // (false, null), and no channel query is made.
        if (token.isNullOrBlank()) {
            logE("initSession: token 为空")
            updateConvState(
                VoiceChatConvState.Error(EnumVoiceChatErrorType.FetchTokenFailed, ReconnectParam(false, null))
            )
            return
        }

        // Without a voiceChatConfig, configId and instanceId are both sent as null.
        val digitalHumanConfig = sessionContext.voiceChatConfig?.let {
            VoiceChatUtils.getDigitalHumanConfig(it, param.currentSubScene)
        }
        // getOrNull turns both a failed request and a response without rtcParam into null, so the
        // check below handles both cases the same way.
        val channelInfo = VoiceChatAPI.queryChannelInfo(
            token,
            QueryChannelInfoRequest(
                sessionType = param.model.id,
                bizPayload = BizPayload(
                    chatId = sessionContext.sessionId,
                    mavId = sessionContext.agentId,
                    configId = digitalHumanConfig?.configId,
                    instanceId = digitalHumanConfig?.instanceId
                ),
                session = Session(
                    subScene = EnumVoiceChatModel.subScene(param.model),
                    needTts = 1
                )
            )
        ).getOrNull()?.rtcParam
        if (channelInfo == null) {
            logE("initSession: channelInfo 为空")
            // Avatar models go through mockAvatarErrorResponse instead of reporting
            // FetchChannelInfoFailed.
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
        // Runs before joinChannel so that the sample rate reaches rtcManager.updateConfig, and the
        // voice and format reach sessionContext, before the channel is joined.
        setupOutputAudioInfo(channelInfo)
        val joinChannelResult = rtcManager.joinChannel(
            RTCJoinChannelParam(
                channelInfo.token,
                channelInfo.channel,
                channelInfo.userId,
                channelInfo.userId,
                channelInfo.appId,
                channelInfo.nonce,
                null,
                channelInfo.timestamp
            )
        )
        // The synchronous join result is only logged, and nothing in this method acts on it.
        logD("initSession: joinChannel 同步返回结果=$joinChannelResult")
    }

    private fun setupOutputAudioInfo(channelInfo: RtcParam) {
        val originalSampleRate = channelInfo.outputAudioSampleRate
        // A rate that has no entry in the downgrade map is kept as is. A rate that has an entry is
        // replaced by its mapped value, and that same value goes to both sessionContext and
        // rtcManager.
        val sampleRate = downgradeSampleRateIfNeeded(originalSampleRate)
        val format = channelInfo.outputAudioFormat
        val voice = channelInfo.voice

        logD("setupOutputAudioInfo: 设置采样率, channelInfo 接口下发的=$originalSampleRate, 降级后的=$sampleRate")
        sessionContext.playerAudioSampleRate = sampleRate
        rtcManager.updateConfig(RTCUpdateConfig(sampleRate))
        sessionContext.updateCurrentVoice("realtime 接口下发", voice)
        // A null or empty format leaves the previous ttsAudioType unchanged.
        if (!format.isNullOrEmpty()) {
            sessionContext.ttsAudioType = format.toAudioType()
        }
    }

    private fun downgradeSampleRateIfNeeded(origin: Int) =
        TYRtcUtil.getDowngradeAudioSampleRateMap()[origin] ?: origin

    /**
     * Returns sendDataChannelMsg's result as is. atLeastEmpty guards against a null request type.
     */
    fun ping(): Int {
        val request = GeneralRequest(EnumVoiceChatWebRtcRequestType.PING.id)
        return sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
    }

    fun sessionUpdate(sessionUpdateParam: SessionUpdateParam) {
        // The work runs in controllerScope, so this method returns before the message is sent.
        controllerScope.launch {
            logD("sessionUpdate: param=${sessionUpdateParam}")
            // When interrupting, the current response is cancelled before the new session request
            // is built and sent.
            if (sessionUpdateParam.isInterrupt) responseCancel()

            val request = param.convHost.buildSessionUpdateRequest(
                sessionUpdateParam.isSayHello,
                sessionUpdateParam.bizPayloadAction
            )
            // Overrides the host's subScene with the one derived from the model. If the request
            // has no session, the safe call skips the assignment.
            request.session?.subScene = EnumVoiceChatModel.subScene(param.model)
            sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
        }
    }

    /**
     * Starts a new session by interrupting the current response and asking for a greeting, with
     * the "new_session" action.
     */
    override fun reloadSession(source: String) {
        sessionUpdate(
            SessionUpdateParam(
                source = source,
                isInterrupt = true,
                bizPayloadAction = "new_session",
                isSayHello = true
            )
        )
    }

    companion object {
        /**
         * Session-state errors for which clearing the session context and requesting the token
         * again can succeed.
         */
        private val CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE = setOf(
            "SESSION_NO_EXIST",
            "SESSION_CLOSED",
            "SESSION_GENERATING"
        )
    }
}
