package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.request.ApiPath

/** The asset library's lists (a tab, or a folder's files, a page at a time); the assets answered are kept on the device. */
object QueryAssetsApiV2 {
    fun query(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        AssetApiCall.post(ApiPath.QUERY_ASSETS, params, result) { response ->
            AssetApiCall.assets(response.data).forEach { AssetDatabaseManager.saveAsset(it) }
        }
    }

    /** Reads the tab's first page again for the user (after an edit), for the device's copy. */
    fun refreshTab(uid: String, tab: String) {
        AssetApiCall.post(ApiPath.QUERY_ASSETS, mutableMapOf("uid" to uid, "tab" to tab, "page" to 1), null) { response ->
            AssetApiCall.assets(response.data).forEach { AssetDatabaseManager.saveAsset(it) }
        }
    }
}
