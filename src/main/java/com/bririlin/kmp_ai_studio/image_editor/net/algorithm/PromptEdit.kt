package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The algorithm service's "prompt_edit": the whole picture changed after the prompt. */
class PromptEdit(val prompt: String?) : Algorithm<AlgorithmEditResult>("prompt_edit") {
    override fun params(): JsonObject = buildJsonObject { put("prompt", prompt ?: "") }
}
