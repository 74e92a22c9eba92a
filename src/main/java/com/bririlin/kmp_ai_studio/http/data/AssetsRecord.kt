/*
 * Optional scene and record identifier pair; both default to null.
 */
package com.bririlin.kmp_ai_studio.http.data

data class AssetsRecord(
    val scene: String? = null,
    val recordId: String? = null
)
