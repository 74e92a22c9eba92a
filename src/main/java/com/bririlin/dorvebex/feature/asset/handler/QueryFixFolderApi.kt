package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.request.ApiPath

/** The asset library's fixed folders (the folders at its top). */
object QueryFixFolderApi {
    fun query(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        AssetApiCall.post(ApiPath.QUERY_FIX_FOLDER, params, result)
    }
}
