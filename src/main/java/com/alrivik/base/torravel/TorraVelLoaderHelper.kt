package com.alrivik.base.torravel

import com.alrivik.feature.torravel.TorraVelLoader
import com.uc.sdk.ulog.ULog
import com.ucweb.common.util.ContextManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads a library set through TorraVelLoader off the caller's thread and logs how it went. */
object TorraVelLoaderHelper {
    private const val TAG = "TorraVelLoaderHelper"

    suspend fun loadLib(libInfo: TorraVelLoader.LibInfo, isUrgent: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        val result = TorraVelLoader.getInstance().load(ContextManager.getApplicationContext(), libInfo)
        ULog.i(TAG, "load ${libInfo.name} (urgent=$isUrgent): ${result.exceptionOrNull() ?: "ok"}")
        result
    }
}
