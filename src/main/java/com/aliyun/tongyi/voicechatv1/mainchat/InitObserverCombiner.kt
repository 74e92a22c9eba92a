/*
 * Pairs the main chat state with the controller state, in the first/second order that
 * InitObserverCollector reads.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

private suspend fun combineObserverState(
    state: MainVoiceChatState, controllerState: VoiceChatControllerState
): Pair<MainVoiceChatState, VoiceChatControllerState> {
    return state to controllerState
}
