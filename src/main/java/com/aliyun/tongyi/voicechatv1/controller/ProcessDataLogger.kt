/*
 * Function object that forwards each string it receives to the controller's error log.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal class ProcessDataLogger(
    private val controller: VoiceChatController,
) : (String) -> Unit {
    override fun invoke(value: String) {
        controller.logE(value)
    }
}
