/*
 * Moves the screen state's media upload to Uploading, keeping the file and its source Uri
 * together. File upload state and other fields stay unchanged.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.net.Uri
import com.aliyun.tongyi.beans.FileBean

class MainVoiceChatUploadMediaStartState(private val fileBean: FileBean, private val uri: Uri) :
    Function1<MainVoiceChatState, MainVoiceChatState> by object : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        return state.copy(mediaUploadState = MediaUploadState.Uploading(fileBean, uri))
    }
} {
}
