package com.bririlin.dorvebex.feature.aiupload

/** Hears an AI upload's progress from Java: the stage reached (0 to 1), the state code and its details. */
fun interface KMPAIUploadProgressJava {
    fun onProgress(stage: Float, state: Int, info: Map<String, Any>)
}
