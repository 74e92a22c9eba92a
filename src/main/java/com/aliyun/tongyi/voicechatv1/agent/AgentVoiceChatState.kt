package com.aliyun.tongyi.voicechatv1.agent

/**
 * Agent 语音会话的 Activity 级状态数据类。
 */
data class AgentVoiceChatState(
    val dummy: Any = Any(),
)
