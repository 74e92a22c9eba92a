/*
 * Each invocation creates a new mutable state flow starting from a default
 * VoiceChatControllerState.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.MutableStateFlow

internal object VoiceChatStateFlowInit : () -> MutableStateFlow<VoiceChatControllerState> {
    override fun invoke() = MutableStateFlow(VoiceChatControllerState())
}
