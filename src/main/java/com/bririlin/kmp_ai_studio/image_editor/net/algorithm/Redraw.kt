package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The algorithm service's "redraw": the part of the picture under the mask (PNG in Base64) drawn anew after the prompt. */
class Redraw(val prompt: String?, val maskImageBase64: String?) : Algorithm<AlgorithmEditResult>("redraw") {
    override fun params(): JsonObject = buildJsonObject {
        put("prompt", prompt ?: "")
        put("mask", maskImageBase64 ?: "")
    }
}
