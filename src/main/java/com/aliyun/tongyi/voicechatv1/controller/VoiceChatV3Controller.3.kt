/*
 * Runs the voice chat session lifecycle for the controller class. start, pause and resume each
 * launch their work on controllerScope and return at once. reloadConfigInner fetches the config
 * and the token at the same time and waits up to 3000 ms if the RTC engine is still being
 * destroyed. It then applies the config on the main thread and either reports an Error state,
 * starts a new session with the token, or cancels the current session. updateConvState stores each
 * real state change and passes the old and new states to param.callback.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.midware.rtc.RTCEngineHelper
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Deprecated(message = "请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV3Controller(
    private val param: VoiceChatControllerParam,
    override val sessionContext : VoiceChatSessionContext,
) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

    // 更新会话状态
    internal fun updateConvState(state: VoiceChatConvState) {
        // The old state is read before the update so the callback gets both states. Passing the
        // same state returns early, so the callback never fires for a repeat.
        val oldState = convState
        logD("updateConvState: old=${oldState.name}, new=${state.name}")
        if (oldState == state) {
            return
        }
        // copy replaces only convState and keeps the other fields of the state.
        updateState({
            it.copy(convState = state)
        })
        // 状态变更回调
        param.callback.onConvStateChanged(oldState, state)
    }

    /**
     * 首次连接，，拉取云端配置
     */
    override fun start(isEnableConfigCache: Boolean) {
        // The Job from reloadConfigInner is not awaited here. isClearSessionId is false, so any
        // existing session id is kept.
        controllerScope.launch {
            reloadConfigInner("首次连接", false, isEnableConfigCache)
        }
    }

    /**
     * 暂停会话
     */
    override fun pause(source: String) {
        logD("pause: 调用来源=$source")
        // The session is interrupted first, then the idle-timeout check is turned off, then
        // recording and playback stop. resume turns the check back on before restarting them.
        controllerScope.launch {
            interrupt(source)
            setEnableIdleTimeoutCheck(false)
            stopRecorderAndPlayer()
        }
    }

    /**
     * 继续会话
     */
    override fun resume() {
        logD("resume")
        controllerScope.launch {
            setEnableIdleTimeoutCheck(true)
            startRecorderAndPlayer()
        }
    }

    /**
     * 更新云端配置
     */
    private fun reloadConfigInner(
        source: String,
        isClearSessionId: Boolean,
        isEnableConfigCache: Boolean,
    ): Job = controllerScope.launch {
        logD("reloadConfig: 调用来源=$source, isClearSessionId=$isClearSessionId")
        // Both requests start before the engine wait below, so their network time overlaps it.
        val fetchConfigDeferred = async { fetchConfigResult(isEnableConfigCache) }
        val fetchTokenDeferred = async { fetchToken() }

        // 如果引擎正在销毁中，等待引擎销毁完成
        val engineHelper = RTCEngineHelper
        if (engineHelper.stateFlow.value.isEngineDestroying) {
            logW("reloadConfig: 引擎正在销毁中，等待引擎销毁完成")
            val waitTime = engineHelper.waitEngineDestroyed(3000L)
            logW("reloadConfig: 引擎销毁完成，等待时间=$waitTime")
        }

        // config is a Result, and getOrNull gives null on failure.
        val config = fetchConfigDeferred.await()
        sessionContext.updateVoiceChatConfig("请求完 config 接口", config.getOrNull())
        // The config result is applied even when it failed, before the null check.
        withContext(Dispatchers.Main) {
            applyConfigResult(config)
        }
        // 只有 fetchConfig 成功后，才进入会话创建环节
        if (config.getOrNull() == null) {
            logE("reloadConfig: config 为空")
            updateConvState(VoiceChatConvState.Error(
                EnumVoiceChatErrorType.FetchConfigFailed,
                ReconnectParam(false, null),
            ))
            return@launch
        }

        // An Error state becomes Idle and keeps its reconnect parameter, so the idle check below
        // passes.
        val errorState = convState as? VoiceChatConvState.Error
        if (errorState != null) {
            // 从错误状态回到空闲状态
            updateConvState(VoiceChatConvState.Idle(errorState.reconnectParam))
        }
        val isIdle = convState is VoiceChatConvState.Idle
        if (!isIdle) {
            // 非空闲状态时先取消当前会话
            updateConvState(VoiceChatConvState.Idle(ReconnectParam(true, null, false)))
            // The token result is never awaited on this cancel path.
            suspendCancelSession(
                source = source,
                clearContextParam = ClearContextParam(false)
            )
        } else {
            if (isClearSessionId) {
                sessionContext.updateVoiceChatSessionId(null, "reloadConfig")
                sessionContext.updateLastMsgId(null, "reloadConfig")
            }
            checkVoiceChatSessionIdBeforeReport(reloadConfigReporter)

            // The token is awaited only after the config has succeeded and any clearing is done.
            val token = fetchTokenDeferred.await()
            initSession(token)
            return@launch
        }
        // Reached only on the cancel path, because the idle branch returns first after clearing
        // the session id and last message id on its own.
        if (isClearSessionId) {
            sessionContext.updateVoiceChatSessionId(null, "reloadConfig")
            sessionContext.updateLastMsgId(null, "reloadConfig")
        }
    }

}
