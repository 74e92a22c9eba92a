package com.alrivik.chat.qk_export

/** A file on the device that goes to the chat with a query. */
class LocalFile(
    val path: String?,
    val url: String?,
    val thumbnail: String?,
    val sourceType: FileSourceType,
    val fileId: String?,
    val formatType: FileFormatType,
    val size: Long,
    val format: String?,
    val fileName: String?,
    val width: Int,
    val height: Int,
    val extra: MutableMap<String, String>
)
