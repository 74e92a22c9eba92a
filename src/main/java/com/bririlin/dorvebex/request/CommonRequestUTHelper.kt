/*
 * Records the asset service's requests as custom events of the page "page_camera_assets". One
 * event is sent when a request goes out and one when its answer or failure comes, both keyed by
 * chid, path and product so the two can be paired.
 */
package com.bririlin.dorvebex.request

import com.alrivik.business.stat.StatAgent

/** The asset service's request statistics: each request sent, and its answer (code, success, time taken). */
object CommonRequestUTHelper {
    private const val PAGE = "page_camera_assets"

    fun statCommonApiRequest(traceId: String, pagePath: String, product: String?) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "common_api_request", null, null, null,
            mutableMapOf("chid" to traceId, "path" to pagePath, "product" to (product ?: "")))
    }

    /**
     * requestAsyncJson passes code 0 on success, -100 for an empty answer and -200 for a failed
     * request. A null product or message is sent as empty text, success as "1" or "0", and costs
     * as its decimal text.
     */
    fun statCommonApiResponse(traceId: String, pagePath: String, product: String?, code: Int, message: String?, success: Boolean, costs: Long) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "common_api_response", null, null, null,
            mutableMapOf(
                "chid" to traceId,
                "path" to pagePath,
                "product" to (product ?: ""),
                "code" to code.toString(),
                "message" to (message ?: ""),
                "success" to if (success) "1" else "0",
                "cost" to costs.toString(),
            ))
    }
}
