/*
 * Returns a state copy with the avatar image hidden and the other avatar fields unchanged.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

object ClearSessionFinishAvatarUpdate : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState) =
        state.copy(avatarState = state.avatarState.copy(showAvatarImage = false))
}
