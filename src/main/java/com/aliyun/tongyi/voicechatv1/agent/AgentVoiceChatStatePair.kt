/*
 * Joins the activity-level state and the controller state into a Pair, which is the value type
 * that AgentVoiceChatStateCollector consumes.
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

/**
 * 将 AgentVoiceChatState 与 controllerState 合并为 Pair。
 */
internal fun pairAgentVoiceChatState(
    activity: AgentVoiceChatState,
    controllerState: VoiceChatControllerState,
): Pair<AgentVoiceChatState, VoiceChatControllerState> {
    return activity to controllerState
}
