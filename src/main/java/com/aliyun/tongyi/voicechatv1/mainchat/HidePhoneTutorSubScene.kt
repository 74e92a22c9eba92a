/*
 * State reducer that returns a copy with the sub-scene hidden and other fields kept.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

object HidePhoneTutorSubScene : (MainVoiceChatState) -> MainVoiceChatState {

    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        return state.copy(
            subSceneState = state.subSceneState.copy(visible = false),
        )
    }
}
