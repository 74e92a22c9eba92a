/*
 * Builds the activity-level state flow, creating a new MutableStateFlow seeded with a default
 * AgentVoiceChatState on each invoke.
 */
package com.aliyun.tongyi.voicechatv1.agent

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Activity 级状态流工厂。
 */
internal object AgentVoiceChatStateFlowFactory : () -> MutableStateFlow<AgentVoiceChatState> {
    override fun invoke(): MutableStateFlow<AgentVoiceChatState> =
        MutableStateFlow(AgentVoiceChatState())
}
