/*
 * Suspend function that joins the page state and the controller state into one pair, which is the
 * value StateCollector receives. Right now it passes both through unchanged.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

class StateCombiner : suspend (
            MainVideoChatState,
            VoiceChatControllerState
        ) -> Pair<MainVideoChatState,
                    VoiceChatControllerState> {
    override suspend fun invoke(
        state: MainVideoChatState,
        controllerState: VoiceChatControllerState
    ): Pair<MainVideoChatState, VoiceChatControllerState> {
        // 此处可以处理一些业务逻辑,可以把变更同时反馈到不同state上
        return state to controllerState
    }
}
