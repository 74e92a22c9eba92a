/*
 * On cancelling a file upload, returns a copy whose file upload state is Idle.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

object CancelUploadFileStateUpdate : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState) = state.copy(fileUploadState = FileUploadState.Idle)
}
