package com.bririlin.dorvebex.request

/** The trace that a request of the asset service belongs to, sent in its EagleEye-UserData header. */
class KmpWpkUserData {
    var traceId: String = ""
    var traceName: String = ""
    var spanName: String = ""
    var spanId: String = ""

    fun getHeaderValue(): String = "traceId=$traceId&traceName=$traceName&spanName=$spanName&spanId=$spanId"

    /** The request's headers: its product and chid, then the trace. */
    fun getHeaderMap(chid: String, product: String?): Map<String, String> =
        mapOf("EagleEye-UserData" to "product=${product ?: ""}&chid=$chid&${getHeaderValue()}")
}
