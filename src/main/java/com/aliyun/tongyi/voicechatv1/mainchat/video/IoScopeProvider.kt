/*
 * Factory object that creates a new IO coroutine scope on every call, tagged with the activity's
 * name.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.tongyi.kit.utils.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

object IoScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineUtils.createIOScope("MainVideoChatActivity")
    }
}
