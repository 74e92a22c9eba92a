/*
 * Returns the scope from CoroutineUtils.createMainScope with the label "MainVoiceChatActivity",
 * calling it on every invocation.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.kit.utils.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

object MainScopeFactory : () -> CoroutineScope {
    override fun invoke(): CoroutineScope =
        CoroutineUtils.createMainScope("MainVoiceChatActivity")
}
