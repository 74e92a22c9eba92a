/*
 * Moves the screen state's media upload to Success, recording the file, its source Uri and one
 * chosen preview address.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.net.Uri
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.utils.isVideo

class MainVoiceChatUploadMediaSuccessState(
    private val fileBean: FileBean,
    private val sourceUri: Uri,
    private val thumbnailUrl: String,
    private val url: String
) : Function1<MainVoiceChatState, MainVoiceChatState> by object : (MainVoiceChatState) -> MainVoiceChatState {
    /**
     * Callers must supply both thumbnailUrl and url, though only one ends up in the state, picked
     * by isVideo.
     */
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        // Videos are previewed by their thumbnail, other media by their own URL
        return state.copy(mediaUploadState = MediaUploadState.Success(fileBean, sourceUri, if (fileBean.isVideo()) thumbnailUrl else url))
    }
} {
}
