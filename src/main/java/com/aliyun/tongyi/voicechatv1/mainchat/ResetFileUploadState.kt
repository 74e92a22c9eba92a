/*
 * State reducer that returns a copy with fileUploadState reset to FileUploadState.Idle.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

object ResetFileUploadState : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState =
        state.copy(fileUploadState = FileUploadState.Idle)
}
