package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * What an algorithm gave back: its code (0: done) and message, the pictures it made, a mask
 * (segmentations: PNG in Base64), the picture's tags and the main subject's box (left, top, right,
 * bottom), and the service's task id when a task made it.
 */
class AlgorithmEditResult(
    val code: Int,
    val msg: String?,
    val imageUrls: List<String> = emptyList(),
    val maskBase64: String? = null,
    val labelInfos: List<String>? = null,
    val box: List<Int>? = null,
    val taskId: String? = null,
) {
    val isSuccess: Boolean
        get() = code == 0

    companion object {
        /** From the service's envelope {"code", "msg", "data"}. */
        fun fromAnswer(answer: JsonObject): AlgorithmEditResult {
            val data = answer["data"] as? JsonObject
            return AlgorithmEditResult(
                code = answer["code"]?.jsonPrimitive?.intOrNull ?: -1,
                msg = answer["msg"]?.jsonPrimitive?.contentOrNull,
                imageUrls = data?.get("image_urls")?.jsonArray?.mapNotNull { it.jsonPrimitive.contentOrNull } ?: emptyList(),
                maskBase64 = data?.get("mask")?.jsonPrimitive?.contentOrNull,
                labelInfos = data?.get("labels")?.jsonArray?.mapNotNull { it.jsonPrimitive.contentOrNull },
                box = (data?.get("box") as? JsonArray)?.mapNotNull { it.jsonPrimitive.intOrNull },
            )
        }
    }
}
