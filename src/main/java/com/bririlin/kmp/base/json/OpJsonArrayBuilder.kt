/*
 * Collects JsonElements in insertion order, keeps duplicates, and wraps them into a JsonArray on
 * build.
 */
package com.bririlin.kmp.base.json

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

class OpJsonArrayBuilder @PublishedApi internal constructor() {
    private val elements: MutableList<JsonElement> = ArrayList()

    fun add(element: JsonElement): Boolean {
        elements.add(element)
        // Always returns true, because appending to the list never rejects an element.
        return true
    }

    @ExperimentalSerializationApi
    fun addAll(elements: Collection<JsonElement>) = this.elements.addAll(elements)

    @PublishedApi
    internal fun build(): JsonArray = JsonArray(elements)
}
