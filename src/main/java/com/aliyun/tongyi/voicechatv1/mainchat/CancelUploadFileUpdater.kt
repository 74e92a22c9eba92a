/*
 * Resets only the file-upload state to Idle, keeping every other field as copied.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

private object CancelUploadFileUpdater : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState =
        state.copy(uploadFileState = FileUploadState.Idle)
}
