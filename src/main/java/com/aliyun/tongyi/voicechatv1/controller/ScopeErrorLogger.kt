/*
 * Passes scope error messages unchanged to the controller's logE.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal class ScopeErrorLogger(
    private val controller: VoiceChatV2Controller
) : (String) -> Unit {
    override fun invoke(message: String) {
        controller.logE(message)
    }
}
