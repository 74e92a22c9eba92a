package com.aliyun.tongyi.agentChat.compass

import android.content.Intent
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendMsgModel

suspend fun handleFileResult(
    data: Intent?,
    fragment: TYHybridChatCompassBaseFragment,
    fileBean: FileBean
) {
    // Missing extras give an empty prompt type and prompt, and the message is still sent.
    val promptType = data?.extras?.getString("output_prompt_type") ?: ""
    fragment.mediaUsController2?.run {
            // Clearing first leaves fileBean as the only file for scene3.
            this.clear(fragment.scene3)
            this.addFiles(fragment.scene3, listOf<FileBean>(fileBean))
            this.updatePromptType(fragment.scene3, promptType)
        }
    val prompt = data?.extras?.getString("output_prompt") ?: ""
    fragment.sendMsg(SendMsgModel(prompt))
}
