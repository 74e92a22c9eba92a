/*
 * Suspending wrapper that returns the controller's queryToken result, which may be null.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal class VoiceChatV3ControllerTokenDeferred(
    private val controller: VoiceChatV3Controller
) {
    suspend fun fetchToken(): String? {
        return controller.queryToken()
    }
}
