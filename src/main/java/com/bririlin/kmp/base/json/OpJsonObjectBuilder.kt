/*
 * Stores key-to-element pairs in an insertion-ordered map and wraps them into a JsonObject on
 * build.
 */
package com.bririlin.kmp.base.json

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class OpJsonObjectBuilder @PublishedApi internal constructor() {
    private val content = mutableMapOf<String, JsonElement>()

    @PublishedApi
    internal fun build(): JsonObject = JsonObject(content)

    /**
     * A repeated key replaces the old element; the call returns the previous element, or null if
     * the key is new.
     */
    fun put(key: String, element: JsonElement) =
        content.put(key, element)
}
