/*
 * Reducer that resets only the file upload state to Idle.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

object AttachMediaFileInfoFileIdleUpdate : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState) = state.copy(fileUploadState = FileUploadState.Idle)
}
