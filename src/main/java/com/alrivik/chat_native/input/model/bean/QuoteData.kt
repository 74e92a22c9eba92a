/*
 * Converts a quote into a nested map of its mime type and metadata, sending a null paragraph as
 * empty text.
 */
package com.alrivik.chat_native.input.model.bean

fun QuoteData.toMetaDataMap() = mapOf(
    "mime_type" to mimeType,
    "meta_data" to mapOf(
        "paragraph" to (paragraph ?: ""),
        "content" to content
    )
)
