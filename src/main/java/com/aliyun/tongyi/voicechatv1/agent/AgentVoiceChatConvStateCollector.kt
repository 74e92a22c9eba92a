/*
 * Forwards every conversation state it receives to the activity's renderOnConvStateChanged,
 * letting a VoiceChatConvState flow drive the activity's rendering.
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.flow.FlowCollector

/**
 * convState 渲染收集器。
 */
internal class AgentVoiceChatConvStateCollector(
    private val activity: AgentVoiceChatActivity,
) :
    FlowCollector<VoiceChatConvState> {
    override suspend fun emit(value: VoiceChatConvState) {
        activity.renderOnConvStateChanged(value)
    }
}
