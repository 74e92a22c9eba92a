package com.alrivik.aiuploader.fileupload.entity

/**
 * A file of the AI search's upload: its address, whether it is on the device, its size, format and
 * title (the document and photo items hand these on).
 */
open class AiSearchFileItem(
    val fileUrl: String,
    val isLocal: Boolean,
    val fileSize: Long,
    val format: String,
    val title: String
)
