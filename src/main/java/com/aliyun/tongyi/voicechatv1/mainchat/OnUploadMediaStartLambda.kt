/*
 * Reducer that returns a copy of the chat state with mediaUploadState set to Uploading for the
 * given media type; nothing else changes.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

class OnUploadMediaStartLambda(
    private val mediaType: EnumUploadMultiModelType,
) : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        return state.copy(
            mediaUploadState = MediaUploadState.Uploading(mediaType)
        )
    }
}
