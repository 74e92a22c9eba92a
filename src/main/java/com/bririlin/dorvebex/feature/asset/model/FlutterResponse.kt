package com.bririlin.dorvebex.feature.asset.model

/** The replies the asset handlers hand to the Flutter side when a call fails. */
object FlutterResponse {
    fun getError(message: String?): MutableMap<String, Any?> =
        mutableMapOf("code" to -1, "success" to false, "message" to (message ?: ""))
}
