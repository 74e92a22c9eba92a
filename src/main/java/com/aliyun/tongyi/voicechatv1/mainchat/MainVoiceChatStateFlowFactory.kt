/*
 * Builds a state flow holding a default MainVoiceChatState.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import kotlinx.coroutines.flow.MutableStateFlow

object MainVoiceChatStateFlowFactory : Function0<MutableStateFlow<MainVoiceChatState>> by object :
    () -> MutableStateFlow<MainVoiceChatState> {
    override fun invoke(): MutableStateFlow<MainVoiceChatState> {
        // A fresh flow is made on each call, so callers never share one.
        return MutableStateFlow(MainVoiceChatState())
    }
} {
}
