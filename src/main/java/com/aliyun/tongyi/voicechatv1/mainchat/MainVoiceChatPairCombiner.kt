/*
 * Pairs a main voice chat state with a controller state, main state first.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

class MainVoiceChatPairCombiner {

    operator fun invoke(state: MainVoiceChatState, value: VoiceChatControllerState) = state to value
}
