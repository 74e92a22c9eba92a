package com.alrivik.feature.mellazo2.bean

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * One entry of the AI picture history (an element of MellaZoHistoryPageWrapper's list): its
 * prompt and pictures. The history list shows only the entries whose status is "1" (generated).
 */
@Keep
class MellaZoHistoryData {

    var status: String? = null

    var query: String? = null

    var images: List<String> = emptyList()

    companion object {
        /** Null for text that is no JSON object. */
        fun parseJson(jsonStr: String): MellaZoHistoryData? {
            return try {
                val json = JSONObject(jsonStr)
                MellaZoHistoryData().apply {
                    status = if (json.isNull("status")) null else json.get("status").toString()
                    query = json.optString("q").ifEmpty { null }
                    images = json.optJSONArray("images")?.let { list ->
                        (0 until list.length()).map { list.optString(it) }.filter { it.isNotEmpty() }
                    } ?: emptyList()
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
