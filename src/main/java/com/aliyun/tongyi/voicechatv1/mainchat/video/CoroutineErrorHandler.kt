/*
 * Coroutine exception handler for MainVideoChatActivity. It logs the exception message through the
 * activity. When DeveloperUtil.enable() is true, it rethrows the exception so the failure shows up
 * instead of being swallowed.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.tongyi.utils.DeveloperUtil
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: MainVideoChatActivity
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.logE("捕获到了异常：${exception.localizedMessage}")
        if (DeveloperUtil.enable()) {
            throw exception
        }
    }
}
