/*
 * Resets only the media-upload state to Idle, keeping every other field as copied.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

private object CancelUploadMediaUpdater : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState =
        state.copy(uploadMediaState = MediaUploadState.Idle)
}
