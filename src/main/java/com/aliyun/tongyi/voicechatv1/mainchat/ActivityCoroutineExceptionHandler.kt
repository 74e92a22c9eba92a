/*
 * Coroutine exception handler for the activity's coroutines: it logs each uncaught exception
 * through the activity, and it rethrows the exception only when DeveloperUtil.enable() returns
 * true.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.utils.DeveloperUtil

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ActivityCoroutineExceptionHandler(private val activity: MainVoiceChatV2Activity) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.logE("捕获到了异常：" + exception.localizedMessage)
        // In any other case the exception is only logged, and the failed coroutine ends without a
        // crash.
        if (DeveloperUtil.enable()) {
            throw exception
        }
    }
}
