package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.velriria.codec.service.AudioType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * 语音聊天会话上下文管理类
 * 
 * 管理语音聊天过程中的上下文信息，包括会话ID、消息ID、智能体ID、音色等。
 */
class VoiceChatSessionContext(
    private val tag: String
) {
    /**
     * 会话 ID
     */
    var sessionId: String? = null
        /**
         * Writes go through updateSessionId so that every change is logged with its source.
         */
        private set
    /**
     * VoiceChat 会话 ID
     */
    private val sessionIdFlow by lazy { MutableStateFlow<String?>(null) }
    /**
     * Read-only view; only updateVoiceChatSessionId can change the value collectors see.
     */
    val voiceChatSessionIdFlow: StateFlow<String?> get() = sessionIdFlow
    /**
     * Reads the same flow, so it never disagrees with voiceChatSessionIdFlow.
     */
    val voiceChatSessionId get() = sessionIdFlow.value

    /**
     * 上一条消息的 ID
     */
    var lastMsgId: String? = null
        private set

    /**
     * 智能体 ID
     * 用于标识当前使用的语音聊天智能体
     */
    var agentId: String? = null
        private set

    /**
     * 当前使用的音色
     */
    var currentVoice: String? = null
        private set

    /**
     * 语音聊天配置
     */
    var voiceChatConfig: VoiceChatConfig? = null
        private set

    /**
     * 播放器音频采样率
     * 默认为 0
     */
    var playerAudioSampleRate: Int = 0

    /**
     * TTS 音频类型
     * 用于标识 TTS 音频的格式类型
     */
    var ttsAudioType: AudioType = AudioType.PCM


    /**
     * 会话存活状态，默认为 1
     */
    var sessionLiveLoop: Int = 1

    // region 上下文更新方法

    /**
     * 更新会话 ID
     * @param sessionId 新的会话 ID
     * @param source 调用来源标识
     */
    fun updateSessionId(sessionId: String?, source: String) {
        // Logs only on an actual change, but still assigns, so repeated calls are harmless.
        if (sessionId != this.sessionId) {
            logD("updateSessionId: 更新 sessionId, 旧=${this.sessionId}, 新=${sessionId}, 调用来源=$source")
        }
        this.sessionId = sessionId
    }

    /**
     * 更新 VoiceChat 会话 ID
     * @param sessionId 新的会话 ID
     * @param source 调用来源标识
     */
    fun updateVoiceChatSessionId(sessionId: String?, source: String) {
        if (sessionId != this.voiceChatSessionId) {
            logD("setVoiceChatSessionId: 更新 voiceChatSessionId, 旧=${this.voiceChatSessionId}, 新=${sessionId}, 调用来源=$source")
        }
        // StateFlow ignores a value equal to the current one, so re-setting the same id never
        // notifies collectors again.
        sessionIdFlow.update { sessionId }
    }

    /**
     * 更新上一条消息 ID
     * @param msgId 新的消息 ID
     * @param source 调用来源标识
     */
    fun updateLastMsgId(msgId: String?, source: String) {
        if (msgId != this.lastMsgId) {
            logD("setLastMsgId: 更新 lastMsgId, 旧=${this.lastMsgId}, 新=${msgId}, 调用来源=$source")
        }
        this.lastMsgId = msgId
    }

    /**
     * 更新智能体 ID
     * @param agentId 新的智能体 ID
     * @param source 调用来源标识
     */
    fun updateAgentId(agentId: String?, source: String) {
        if (agentId != this.agentId) {
            logD("updateAgentId: 更新 agentId, 旧=${this.agentId}, 新=${agentId}, 调用来源=$source")
        }
        this.agentId = agentId
    }

    /**
     * 更新当前使用的音色
     * @param voice 新的音色标识
     * @param source 调用来源标识
     */
    fun updateCurrentVoice(source: String, voice: String?) {
        if (voice != this.currentVoice) {
            logD("updateCurrentVoice: 更新 currentVoice, 旧=${this.currentVoice}, 新=${voice}, 调用来源=$source")
        }
        this.currentVoice = voice
    }

    /**
     * 更新语音聊天配置
     * @param config 新的语音聊天配置
     * @param source 调用来源标识
     */
    fun updateVoiceChatConfig(source: String, config: VoiceChatConfig?) {
        // No comparison here, so every call logs, even when the config is unchanged.
        logD("updateVoiceChatConfig: 更新 voiceChatConfig, 调用来源=$source")
        this.voiceChatConfig = config
    }

    /**
     * 清空会话 ID、VoiceChat 会话 ID 和上一条消息 ID
     * @param source 调用来源标识
     * @param clearSessionIdAction 清空会话 ID 的操作
     * @param clearVoiceChatSessionIdAction 清空 VoiceChat 会话 ID 的操作
     */
    fun clear(source: String, clearSessionIdAction: () -> Unit, clearVoiceChatSessionIdAction: () -> Unit) {
        // Both ids are cleared through caller-supplied actions; lastMsgId is always reset last,
        // here.
        clearSessionIdAction()
        clearVoiceChatSessionIdAction()
        updateLastMsgId(null, source)
    }


    private fun logD(msg: String) {
        // Logging the thread shows which thread changed the context.
        TLogger.debug(tag, "🟢 ${Thread.currentThread()}  $msg")
    }
    // endregion
}
