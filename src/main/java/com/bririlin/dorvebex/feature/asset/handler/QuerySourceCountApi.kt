package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.request.ApiPath

/** How many assets each source (the tab an asset came from) holds. */
object QuerySourceCountApi {
    fun query(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        AssetApiCall.post(ApiPath.SOURCE_COUNT, params, result)
    }
}
