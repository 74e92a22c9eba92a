package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.request.ApiPath

/** Deletes assets (the fids of the call) from the library, and from the device's copy once the service has. */
object DeleteAssetsApi {
    fun deleteAssets(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        val fids = AssetApiCall.fids(params)
        AssetApiCall.post(ApiPath.DELETE, params, result) { AssetDatabaseManager.onAssetsMoved(fids) }
    }

    /** The attributes an edit's trace carries: its product, source and how many assets it names. */
    fun buildTraceParams(params: Map<String, Any?>): MutableMap<String, String> = mutableMapOf(
        "product" to (params["product"]?.toString() ?: ""),
        "source" to (params["source"]?.toString() ?: ""),
        "count" to AssetApiCall.fids(params).size.toString(),
    )
}
