/*
 * Reducer that returns a copy of the chat state with fileUploadState set to Uploading for the
 * given file; every other field is copied unchanged.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.beans.FileBean

class OnUploadFileStartLambda(
    private val fileBean: FileBean,
) : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        return state.copy(
            fileUploadState = FileUploadState.Uploading(fileBean)
        )
    }
}
