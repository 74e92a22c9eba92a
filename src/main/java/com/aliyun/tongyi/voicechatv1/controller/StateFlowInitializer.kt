/*
 * Builds a new MutableStateFlow seeded with a default VoiceChatControllerState each time it is
 * invoked.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.MutableStateFlow

internal object StateFlowInitializer : () -> MutableStateFlow<VoiceChatControllerState> {
    override operator fun invoke() = MutableStateFlow(VoiceChatControllerState())
}
