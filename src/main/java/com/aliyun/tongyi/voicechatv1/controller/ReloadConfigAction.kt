/*
 * Passes a reload-config result to the controller's callback when run in a coroutine scope. A null
 * result returns without calling the callback.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.CoroutineScope

/**
 * Reload config 结果回调
 */
internal class ReloadConfigAction(
    private val controller: VoiceChatV2Controller,
    private val configResult: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.param.callback.onReloadConfig(configResult ?: return)
    }
}
