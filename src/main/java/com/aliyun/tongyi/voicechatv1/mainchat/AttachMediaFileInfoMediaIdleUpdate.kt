/*
 * Reducer that resets only the media upload state to Idle.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

object AttachMediaFileInfoMediaIdleUpdate : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState) = state.copy(mediaUploadState = MediaUploadState.Idle)
}
