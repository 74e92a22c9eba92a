/*
 * Reducer that returns a copy of the chat state with fileUploadState set to Success for the given
 * file, replacing whatever upload state was there before.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.beans.FileBean

class OnUploadFileSuccessLambda(
    private val fileBean: FileBean,
) : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        return state.copy(
            fileUploadState = FileUploadState.Success(fileBean)
        )
    }
}
