/*
 * Keeps an untyped config result and passes it unchanged to the controller callback's
 * onReloadConfig.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal class VoiceChatV3ControllerReloadConfigResult(
    private val controller: VoiceChatV3Controller,
    private val configResult: Any
) {
    fun reloadConfig() {
        controller.param.callback.onReloadConfig(configResult)
    }
}
