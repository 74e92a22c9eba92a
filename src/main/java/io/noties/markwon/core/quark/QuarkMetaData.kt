/*
 * Holds one metadata entry returned by the handler: its JSON content, HTML, source sequence and
 * type.
 */
package io.noties.markwon.core.quark

import com.google.gson.JsonElement

data class QuarkMetaData(
    val content: JsonElement,
    val html: String,
    val source_seq: String,
    val type: String
)
