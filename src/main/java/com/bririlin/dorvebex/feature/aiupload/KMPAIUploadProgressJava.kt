/*
 * Wraps a KMPAIUploadProgressJava listener in a Kotlin function that forwards each stage, state
 * and info map to its onProgress; a null listener gives a null function.
 */
package com.bririlin.dorvebex.feature.aiupload

fun createProgressCallback(callback: KMPAIUploadProgressJava?): ((Float, Int, Map<String, Any>) -> Unit)? {
    return callback?.let { progress ->
        { stage, state, info ->
            dispatchProgress(progress, stage, state, info)
        }
    }
}

private fun dispatchProgress(
    callback: KMPAIUploadProgressJava,
    stage: Float,
    state: Int,
    info: Map<String, Any?>
) {
    @Suppress("UNCHECKED_CAST")
    val rawInfo = info.map { (key, value) -> key to value }.toMap() as Map<String, Any>
    callback.onProgress(stage, state, rawInfo)
}
