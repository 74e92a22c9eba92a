/*
 * Reducer that returns a copy of the chat state with mediaUploadState set to Success, carrying
 * both the media type and the thumbnail URL passed in.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

class OnUploadMediaSuccessLambda(
    private val mediaType: EnumUploadMultiModelType,
    private val thumbUrl: String,
) : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        return state.copy(
            mediaUploadState = MediaUploadState.Success(mediaType, thumbUrl)
        )
    }
}
