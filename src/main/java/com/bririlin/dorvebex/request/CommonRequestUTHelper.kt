package com.bririlin.dorvebex.request

import com.alrivik.business.stat.StatAgent

/** The asset service's request statistics: each request sent, and its answer (code, success, time taken). */
object CommonRequestUTHelper {
    private const val PAGE = "page_camera_assets"

    fun statCommonApiRequest(chid: String, path: String, product: String?) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "common_api_request", null, null, null,
            mutableMapOf("chid" to chid, "path" to path, "product" to (product ?: "")))
    }

    fun statCommonApiResponse(chid: String, path: String, product: String?, code: Int, message: String?, success: Boolean, costMillis: Long) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "common_api_response", null, null, null,
            mutableMapOf(
                "chid" to chid,
                "path" to path,
                "product" to (product ?: ""),
                "code" to code.toString(),
                "message" to (message ?: ""),
                "success" to if (success) "1" else "0",
                "cost" to costMillis.toString(),
            ))
    }
}
