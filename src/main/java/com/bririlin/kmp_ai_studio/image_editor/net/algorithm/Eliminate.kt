package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Base64

/**
 * The algorithm service's "eliminate" (erase): what lies under the watermark's mask and the user's
 * mask (PNG, the user's in Base64) is removed and filled from around it.
 */
class Eliminate(val watermarkMask: ByteArray?, val userMaskBase64: String?) : Algorithm<AlgorithmEditResult>("eliminate") {
    override fun params(): JsonObject = buildJsonObject {
        put("watermark_mask", watermarkMask?.let { Base64.getEncoder().encodeToString(it) } ?: "")
        put("mask", userMaskBase64 ?: "")
    }
}
