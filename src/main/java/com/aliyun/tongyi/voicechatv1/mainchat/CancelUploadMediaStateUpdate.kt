/*
 * On cancelling a media upload, returns a copy whose media upload state is Idle.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

object CancelUploadMediaStateUpdate : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState) = state.copy(mediaUploadState = MediaUploadState.Idle)
}
