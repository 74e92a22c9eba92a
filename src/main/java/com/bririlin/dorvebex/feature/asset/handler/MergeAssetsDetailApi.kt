package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.request.ApiPath

/** Merges assets (the fids of the call) into one; the device keeps the merged asset in their place. */
object MergeAssetsDetailApi {
    fun merge(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        val fids = AssetApiCall.fids(params)
        AssetApiCall.post(ApiPath.MERGE, params, result) { response ->
            AssetDatabaseManager.onAssetsMoved(fids)
            AssetApiCall.assets(response.data).forEach { AssetDatabaseManager.saveAsset(it) }
        }
    }
}
