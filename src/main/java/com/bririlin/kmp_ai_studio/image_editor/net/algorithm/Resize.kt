package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The algorithm service's "resize" (super resolution): the picture enlarged by the [resolution]'s scale. */
class Resize(val resolution: Resolution) : Algorithm<AlgorithmEditResult>("resize") {
    enum class Resolution(val scale: Int) {
        X2(2),
        X4(4),
    }

    override fun params(): JsonObject = buildJsonObject { put("scale", resolution.scale) }
}
