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

/**
 * The camera assets' additions to the service: an asset made on the device that the service has not
 * taken yet (kept with its local fid only) is sent again on a retry, and kept under the fid the
 * service answers.
 */
class AssetIncreaseManager private constructor() {
    private val retrying = AtomicBoolean(false)

    /** Sends the waiting assets again; unless force, not while a retry still runs. */
    fun addRetryTask(force: Boolean) {
        if (!retrying.compareAndSet(false, true) && !force) {
            return
        }
        assetKmpScope().launch(Dispatchers.IO) {
            try {
                for (item in AssetDatabaseManager.localOnlyAssets()) {
                    val params = (qkJson().encodeToJsonElement(AssetItem.serializer(), item) as JsonObject).toObjectMap()
                    AssetApiCall.post(IdentifyApiPath.ADD_FILE_PATH, params, null, item.product ?: AssetApiCall.PRODUCT) { response ->
                        AssetApiCall.assets(response.data).firstOrNull()?.let { added ->
                            added.localFid = item.localFid
                            AssetDatabaseManager.deleteAssets(listOfNotNull(item.localFid))
                            AssetDatabaseManager.saveAsset(added)
                        }
                    }
                }
            } finally {
                retrying.set(false)
            }
        }
    }

    companion object {
        private val instance = AssetIncreaseManager()

        @JvmStatic
        fun getInstance(): AssetIncreaseManager = instance
    }
}
