/*
 * Moves the screen state's file upload to Uploading for the given file, copying every other field
 * unchanged.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.beans.FileBean

class MainVoiceChatUploadFileStartState(private val fileBean: FileBean) : Function1<MainVoiceChatState, MainVoiceChatState> by object :
    (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        return state.copy(fileUploadState = FileUploadState.Uploading(fileBean))
    }
} {
}
