package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import com.bririlin.kmp.base.utils.timeUtil

/** The device's copy of an asset: the time it was viewed (by fid or local fid), kept on the device only. */
object QueryAssetDetailApiV2 {
    fun updateLocalViewTime(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        val item = AssetDatabaseManager.findAsset(params["fid"]?.toString(), params["localFid"]?.toString())
        if (item == null) {
            result.success(FlutterResponse.getError("asset not found"))
            return
        }
        item.viewTime = params["view_time"]?.toString()?.toLongOrNull() ?: timeUtil().currentTimeMillis
        AssetDatabaseManager.saveAsset(item)
        result.success(FlutterResponse.getSucResp(mapOf("fid" to item.fid, "view_time" to item.viewTime)))
    }
}
