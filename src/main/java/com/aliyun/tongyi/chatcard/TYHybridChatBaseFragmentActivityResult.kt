/*
 * Applies an activity result to the chat fragment. If the fragment has a media controller, it
 * clears that input scene's media, adds the single given file, and sets the prompt source type. It
 * then always sends the returned prompt text as a message.
 */
package com.aliyun.tongyi.chatcard

import android.content.Intent
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController

final class TYHybridChatBaseFragmentActivityResult(private val mData: Intent?, private val mFragment: TYHybridChatBaseFragment<*, *>, private val mFileBean: FileBean) {

    suspend fun invokeSuspend(): Any? {
        // A missing intent, missing extras or absent key all give an empty string rather than
        // null.
        val promptImgRaw: String = mData?.extras?.getString("output_prompt_type") ?: ""
        val mediaUsController: TYMediaUsController? = mFragment.mediaUsController
        mediaUsController?.let { media ->
            media.clearData(mFragment.inputScene)
            media.addSuccessFile(mFragment.inputScene, listOf(mFileBean))
            media.setPromptSourceType(mFragment.inputScene, promptImgRaw)
        }
        val promptRaw: String = mData?.extras?.getString("output_prompt") ?: ""
        mFragment.sendMsg(SendMsgModel(promptRaw))
        return Unit
    }
}
