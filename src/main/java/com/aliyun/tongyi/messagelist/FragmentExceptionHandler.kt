/*
 * Receives uncaught coroutine exceptions under the given context key and only logs their localized
 * message through the owning fragment's error logger.
 */
package com.aliyun.tongyi.messagelist

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class FragmentExceptionHandler(key : CoroutineExceptionHandler.Key, private val fragment: MessageListFragment) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler  {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        fragment.logE("捕获到了异常：${exception.localizedMessage}")
    }
}
