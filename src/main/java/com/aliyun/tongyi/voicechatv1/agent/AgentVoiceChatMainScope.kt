/*
 * Provides a coroutine scope as a function object. Each invoke calls
 * CoroutineUtils.createMainScope again, tagged "AgentVoiceChatActivity".
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.aliyun.tongyi.kit.utils.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

/**
 * 主线程协程作用域。
 */
internal object AgentVoiceChatMainScope : () -> CoroutineScope {
    override fun invoke(): CoroutineScope =
        CoroutineUtils.createMainScope("AgentVoiceChatActivity")
}
