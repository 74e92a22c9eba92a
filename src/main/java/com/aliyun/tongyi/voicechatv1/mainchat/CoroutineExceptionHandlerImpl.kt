/*
 * Coroutine exception handler tied to the activity. Each exception it receives is logged through
 * the activity, and it is also rethrown when DeveloperUtil.enable() returns true.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.utils.DeveloperUtil

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

private class CoroutineExceptionHandlerImpl(
    key: CoroutineExceptionHandler.Key, private val activity: MainVoiceChatActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.logE("捕获到了异常：${exception.localizedMessage}")
        // In developer builds the exception is rethrown so it is not silently swallowed
        if (DeveloperUtil.enable()) {
            throw exception
        }
    }
}
