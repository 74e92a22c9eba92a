package com.bririlin.dorvebex.feature.asset.upload

import com.bririlin.dorvebex.feature.asset.assetKmpScope
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.handler.AssetApiCall
import com.bririlin.dorvebex.feature.asset.model.AssetItem
import com.bririlin.dorvebex.feature.asset.request.IdentifyApiPath
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.json.toObjectMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The camera assets' additions to the service: an asset made on the device that the service has not
 * taken yet (kept with its local fid only) is sent again on a retry, and kept under the fid the
 * service answers.
 */
class AssetIncreaseManager private constructor() {
    private val retrying = AtomicBoolean(false)

    /**
     * Sends the waiting assets again; not while a retry still runs (force or not): a retry runs until
     * the last of its requests has answered and its asset is kept.
     */
    fun addRetryTask(force: Boolean) {
        if (!retrying.compareAndSet(false, true)) {
            return
        }
        assetKmpScope().launch(Dispatchers.IO) {
            val running = AtomicInteger(1)
            val answered = { if (running.decrementAndGet() == 0) retrying.set(false) }
            try {
                for (item in AssetDatabaseManager.localOnlyAssets()) {
                    val params = (qkJson().encodeToJsonElement(AssetItem.serializer(), item) as JsonObject).toObjectMap()
                    running.incrementAndGet()
                    // a failed answer ends its request here; a successful one (code 0) after its asset is kept
                    AssetApiCall.post(IdentifyApiPath.ADD_FILE_PATH, params, { if (it["code"] != 0) answered() }, item.product ?: AssetApiCall.PRODUCT) { response ->
                        try {
                            AssetApiCall.assets(response.data).firstOrNull()?.let { added ->
                                added.localFid = item.localFid
                                AssetDatabaseManager.onAssetsMoved(listOfNotNull(item.localFid))
                                AssetDatabaseManager.saveAsset(added)
                            }
                        } finally {
                            answered()
                        }
                    }
                }
            } finally {
                answered()
            }
        }
    }

    companion object {
        private val instance = AssetIncreaseManager()

        @JvmStatic
        fun getInstance(): AssetIncreaseManager = instance
    }
}
