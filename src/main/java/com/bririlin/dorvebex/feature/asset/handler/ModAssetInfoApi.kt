package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.request.ApiPath

/** Changes an asset's information (its name and the other fields the call gives); the changed asset is kept on the device. */
object ModAssetInfoApi {
    fun modInfo(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        AssetApiCall.post(ApiPath.MODIFY, params, result) { response ->
            AssetApiCall.assets(response.data).forEach { AssetDatabaseManager.saveAsset(it) }
        }
    }
}
