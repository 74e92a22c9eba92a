package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.request.ApiPath
import com.bririlin.kmp.base.utils.timeUtil

/** An asset's detail, and the time it was last viewed, through the asset service; the answer is kept on the device. */
object QueryAssetDetailApi {
    fun queryDetail(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        AssetApiCall.post(ApiPath.QUERY_DETAIL, params, result) { response ->
            AssetApiCall.assets(response.data).forEach { AssetDatabaseManager.saveAsset(it) }
        }
    }

    /** The asset was viewed now (or at the call's view_time). */
    fun updateViewTime(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        if (params["view_time"] == null) {
            params["view_time"] = timeUtil().currentTimeMillis
        }
        AssetApiCall.post(ApiPath.UPDATE_VIEW_TIME, params, result) { response ->
            AssetApiCall.assets(response.data).forEach { AssetDatabaseManager.saveAsset(it) }
        }
    }
}
