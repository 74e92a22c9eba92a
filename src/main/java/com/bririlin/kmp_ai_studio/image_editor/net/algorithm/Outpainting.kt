package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.add

/**
 * The algorithm service's "outpainting" (expand): a picture of [shape] (width, height) in which the
 * input, drawn at [oriImageShape] with its centre at [centralPointLocation] (pixels) and turned by
 * [rotation] degrees, is continued to the edges.
 */
class Outpainting(
    val shape: Pair<Int, Int>,
    val oriImageShape: Pair<Int, Int>,
    val centralPointLocation: Pair<Float, Float>,
    val rotation: Int,
) : Algorithm<AlgorithmEditResult>("outpainting") {
    override fun params(): JsonObject = buildJsonObject {
        putJsonArray("outpainting_shape") { add(shape.first); add(shape.second) }
        putJsonArray("outpainting_ori_image_shape") { add(oriImageShape.first); add(oriImageShape.second) }
        putJsonArray("outpainting_central_point_location") { add(centralPointLocation.first); add(centralPointLocation.second) }
        put("rotation", rotation)
    }
}
