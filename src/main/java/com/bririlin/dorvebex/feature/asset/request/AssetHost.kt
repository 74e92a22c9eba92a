package com.bririlin.dorvebex.feature.asset.request

import com.alrivik.business.us.cd.CDParamsService

/** The asset service's host: the cloud parameter "camera_asset_host". */
object AssetHost {
    val host: String
        get() = CDParamsService.getInstance().getParamValue("camera_asset_host", "https://asset.app.example")
}
