/*
 * Puts the file from an activity result in place of the scene's media selection and records the
 * prompt source type. It then sends the result's prompt as a message.
 */
package com.aliyun.tongyi.agentChat.compass

import android.content.Intent
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendMsgModel

suspend fun handleFileResult(
    data: Intent?,
    fragment: TYHybridChatCompassBaseFragment<*, *>,
    fileBean: FileBean
) {
    // A missing intent or extra gives an empty string here and for the prompt below.
    val promptType = data?.extras?.getString("output_prompt_type") ?: ""
    fragment.mediaUsController?.run {
            // Clearing first means the sent message carries only this file.
            this.clearData(fragment.scene)
            this.getUs(fragment.scene)?.directAddSuccessFiles(listOf<FileBean>(fileBean))
            this.setPromptSourceType(fragment.scene, promptType)
        }
    val prompt = data?.extras?.getString("output_prompt") ?: ""
    fragment.sendMsg(SendMsgModel(prompt))
}
