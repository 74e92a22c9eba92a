package com.bririlin.dorvebex.feature.asset.model

/** The replies the asset handlers hand to the Flutter side: a failure, or a success with its data. */
object FlutterResponse {
    fun getError(message: String?): MutableMap<String, Any?> =
        mutableMapOf("code" to -1, "success" to false, "message" to (message ?: ""))

    fun getSucResp(data: Map<String, Any?>): MutableMap<String, Any?> =
        mutableMapOf("code" to 0, "success" to true, "message" to "ok", "data" to data)
}
