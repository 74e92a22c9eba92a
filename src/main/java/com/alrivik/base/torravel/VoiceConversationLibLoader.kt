/*
 * Loads the voice conversation native libraries in the background by passing the fixed libInfo
 * description to TorraVelLoaderHelper.loadLib. Each loadLibIfNeeded call launches a coroutine on
 * one shared IO scope and reports success or failure to its callback.
 */
package com.alrivik.base.torravel

import com.taobao.codetrack.sdk.util.ReportUtil
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.torravel.TorraVelLoader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object VoiceConversationLibLoader {
    private val TAG = VoiceConversationLibLoader::class.java.simpleName

    /**
     * The same description is passed to every load, and its two lists name the same shared
     * objects.
     */
    private val libInfo = TorraVelLoader.LibInfo(
        "voiceconversation",
        684150L,
        "",
        "",
        684150L,
        "",
        "",
        listOf("libconversation_shared.so", "libconversationjni_public.so"),
        listOf("libconversation_shared.so", "libconversationjni_public.so")
    )

    /**
     * The scope is created on the first load request and shared by all later calls.
     */
    private val ioScope: CoroutineScope by lazy { createIoScope() }

    private suspend fun loadLibInternal(isUrgent: Boolean): Result<Unit> {
        return TorraVelLoaderHelper.loadLib(libInfo, isUrgent)
    }

    private fun logError(e: Throwable) {
        ULog.e(TAG, "${Thread.currentThread()}  $e")
    }

    private fun createIoScope(): CoroutineScope {
        // An uncaught exception is only logged, and the callback for that call does not run.
        val handler = CoroutineExceptionHandler { _, e -> logError(e) }
        // SupervisorJob keeps one failed load from cancelling the scope, so later calls can still
        // launch.
        val supervisorIo = SupervisorJob() + Dispatchers.IO
        return CoroutineScope(supervisorIo + handler)
    }


    /**
     * 加载语音会话库
     */
    fun loadLibIfNeeded(isUrgent: Boolean, callback: ILoadVoiceConversationLibCallback) {
        ioScope.launch {
            val result = loadLibInternal(isUrgent)
            // The callback runs on an IO dispatcher thread, not on the caller's thread, and
            // receives only isSuccess without the failure cause.
            callback.onResult(result.isSuccess)
        }
    }
}
