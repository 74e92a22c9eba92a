/*
 * Forwards each string it receives to the controller's error log.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal class ControllerScopeLogger(private val controller: VoiceChatV3Controller) : (String) -> Unit {
    override fun invoke(msg: String) {
        controller.logE(msg)
    }
}
