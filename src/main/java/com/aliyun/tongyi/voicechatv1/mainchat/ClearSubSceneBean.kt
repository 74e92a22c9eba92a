/*
 * State reducer that returns a copy with subSceneBean set to null and every other field kept.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

object ClearSubSceneBean : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState =
        state.copy(subSceneBean = null)
}
