/*
 * State reducer that returns a copy with mediaUploadState reset to MediaUploadState.Idle.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

object ResetMediaUploadState : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState =
        state.copy(mediaUploadState = MediaUploadState.Idle)
}
