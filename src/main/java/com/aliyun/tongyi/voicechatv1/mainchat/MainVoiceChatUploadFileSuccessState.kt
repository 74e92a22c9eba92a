/*
 * Moves the screen state's file upload to Success for the given file. All other fields, including
 * media upload state, are copied unchanged.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.beans.FileBean

class MainVoiceChatUploadFileSuccessState(private val fileBean: FileBean) : Function1<MainVoiceChatState, MainVoiceChatState> by object :
    (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        return state.copy(fileUploadState = FileUploadState.Success(fileBean))
    }
} {
}
