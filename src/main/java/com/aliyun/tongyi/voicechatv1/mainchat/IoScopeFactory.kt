/*
 * Each call asks CoroutineUtils.createIOScope for an IO scope named after the activity.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.kit.utils.CoroutineUtils

import kotlinx.coroutines.CoroutineScope

object IoScopeFactory : () -> CoroutineScope {

    override fun invoke(): CoroutineScope {
        return CoroutineUtils.createIOScope("MainVoiceChatV2Activity")
    }
}
