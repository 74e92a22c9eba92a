/*
 * Loads the alirtc native library through TorraVelLoaderHelper, either as a suspend call returning
 * its Result or as a fire-and-forget launch on a lazily created IO scope that passes only success
 * or failure to a callback.
 */
package com.alrivik.base.alirtc

import com.uc.sdk.ulog.ULog
import com.alrivik.base.torravel.TorraVelLoaderHelper
import com.alrivik.feature.torravel.TorraVelLoader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object AliRTCLibLoader {

    private const val TAG = "AliRTCLibLoader"

    /**
     * One fixed library description, passed unchanged to every load request.
     */
    private val libInfo = TorraVelLoader.LibInfo(
        "alirtc",
        5311252L,
        "39f6c0604dcb04a13e5fbdb56dbb3ad3",
        "http://downloads.example/download/stfile/ssyxwwt98stwsuuzn/alirtc-armeabi-v7a-20260113170935-7z.zip",
        5440791L,
        "74fedd7060384bfa07acf7b9cb7ce300",
        "http://downloads.example/download/stfile/ttzyxxu99tuxtvv7u/alirtc-arm64-v8a-20260113170935-7z.zip",
        listOf(
            "libalivcffmpeg.so",
            "liball_in_one.so",
        ),
        listOf(
            "libalivcffmpeg.so",
            "liball_in_one.so",
        ),
    )

    suspend fun loadLibIfNeededSuspend(isUrgent: Boolean): Result<Unit> {
        return TorraVelLoaderHelper.loadLib(libInfo, isUrgent)
    }

    fun loadLibIfNeeded(
        isUrgent: Boolean,
        callback: ILoadAliRTCLibCallback,
    ) {
        // The callback runs on an IO thread; if the load throws rather than returning a failed
        // Result, the handler logs it and the callback is never called.
        getIoScope().launch {
            val result = loadLibIfNeededSuspend(isUrgent)
            callback.onResult(result.isSuccess)
        }
    }

    private fun getIoScope() = ioScope.value

    /**
     * Built once on first use, so the scope and its threads exist only after a non-suspend load.
     */
    private val ioScope: Lazy<CoroutineScope> = lazy {
        createIoScope()
    }

    private fun createIoScope(): CoroutineScope {
        // SupervisorJob keeps one failed load from cancelling other launches in the scope, and the
        // handler logs uncaught exceptions.
        return CoroutineScope(
            SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
                logException(e)
            })
    }

    private fun logException(e: Throwable) {
        ULog.e(TAG, "\uD83D\uDD34 ${Thread.currentThread()}  $e")
    }
}
