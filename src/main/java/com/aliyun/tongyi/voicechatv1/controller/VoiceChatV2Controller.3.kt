/*
 * Reloads voice chat config and opens an RTC session, and also pauses and resumes the recorder and
 * player, with all work launched on controllerScope. On reload, the config and token requests run
 * alongside any wait for the RTC engine to finish destroying. The config result is stored in
 * sessionContext, then handed to onConfigReceived on the main thread. Shared convState then
 * decides the next step: a missing config sets Error, Idle starts a new session, and any other
 * state is reset to Idle and its session cancelled.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.midware.rtc.RTCEngineHelper
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller(
    private val param: VoiceChatControllerParam,
) : IVoiceChatController, AppStateListener, DefaultLifecycleObserver {

    companion object {
        /**
         * Upper bound passed to RTCEngineHelper.waitEngineDestroyed when a reload finds the engine
         * still being destroyed.
         */
        private const val RTC_ENGINE_DESTROY_TIMEOUT_MS = 3000L
    }

    override fun start(isEnableConfigCache: Boolean) {
        controllerScope.launch {
            // The session id is kept on first connect, and reloadConfigInner launches its own
            // child coroutine.
            reloadConfigInner("首次连接", isClearSessionId = false, isEnableConfigCache)
        }
    }

    override fun pause(source: String) {
        logD("pause: 调用来源=$source")
        controllerScope.launch {
            // The steps run in order inside one coroutine, so the recorder and player stop only
            // after the interrupt and the idle-check change.
            interrupt(source)
            setEnableIdleTimeoutCheck(false)
            stopRecorderAndPlayer()
        }
    }

    override fun resume()  {
        logD("resume")
        controllerScope.launch {
            setEnableIdleTimeoutCheck(true)
            startRecorderAndPlayer()
        }
    }

    private fun reloadConfigInner(source: String, isClearSessionId: Boolean, isEnableConfigCache: Boolean) = controllerScope.launch {
        logD("reloadConfig: 调用来源=$source, isClearSessionId=$isClearSessionId")

        // Both requests start before the engine wait, so their network time overlaps the wait of
        // up to 3000 ms.
        val configResultDeferredInScope = async { requestConfig(isEnableConfigCache) }
        val tokenDeferredInScope = async { requestToken() }

        // 引擎正在销毁时，需等待销毁完成再继续
        if (RTCEngineHelper.stateFlow.value.isEngineDestroying()) {
            logW("reloadConfig: 引擎正在销毁中，等待引擎销毁完成")
            val waitTime = RTCEngineHelper.waitEngineDestroyed(RTC_ENGINE_DESTROY_TIMEOUT_MS)
            logW("reloadConfig: 引擎销毁完成，等待时间=$waitTime")
        }

        val configResult = configResultDeferredInScope.await()
        // getOrNull means a failed request stores null in the session context.
        sessionContext.updateVoiceChatConfig("请求完 config 接口", configResult.getOrNull())
        withContext(Dispatchers.Main) {
            onConfigReceived(configResult)
        }

        val config = configResult.getOrNull()
        if (config == null) {
            logE("reloadConfig: config 为空")
            updateConvState(VoiceChatConvState.Error(EnumVoiceChatErrorType.FetchConfigFailed, ReconnectParam(isNeedReconnect = false, delayTimeMS = null)))
            return@launch
        }

        val currentState = convState
        if (currentState is VoiceChatConvState.Error) {
            // 如果当前处于错误状态，则需要先恢复到 Idle 状态
            updateConvState(VoiceChatConvState.Idle(currentState.reconnectParam))
        }

        if (convState !is VoiceChatConvState.Idle) {
            updateConvState(VoiceChatConvState.Idle(ReconnectParam(true, null, false)))
            suspendCancelSession(source, ClearContextParam(false))
        } else {
            checkVoiceChatSessionIdBeforeReport { }

            val token = tokenDeferredInScope.await()
            initSession(token)
            return@launch
        }

        // Only the cancel path reaches this step, because the Idle path returns early.
        if (isClearSessionId) {
            sessionContext.updateVoiceChatSessionId(null, "reloadConfig")
            sessionContext.updateLastMsgId(null, "reloadConfig")
        }
    }

}
