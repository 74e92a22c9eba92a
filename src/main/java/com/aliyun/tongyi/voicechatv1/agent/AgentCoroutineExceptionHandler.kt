/*
 * Coroutine exception handler tied to AgentVoiceChatActivity. An uncaught coroutine failure is
 * logged through the activity with its localized message. When developer mode is on, the exception
 * is also rethrown, so the failure is not silently absorbed. The caller supplies the context key.
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.utils.DeveloperUtil
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AgentCoroutineExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: AgentVoiceChatActivity
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "950318777")) {
            surgeon!!.`surgeon$dispatch`("950318777", arrayOf(this, context, exception))
            return
        }
        activity.logE("捕获到了异常：${exception.localizedMessage}")
        // Outside developer mode the exception stops at the log and the coroutine's failure goes
        // no further here.
        if (DeveloperUtil.enable()) {
            throw exception // 开发者模式下直接抛出异常
        }
    }
}
