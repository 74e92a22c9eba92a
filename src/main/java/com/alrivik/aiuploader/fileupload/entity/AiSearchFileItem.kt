package com.alrivik.aiuploader.fileupload.entity

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem

/**
 * A file of the AI search's upload: its address (the upload item's path), whether it is on the
 * device, its size, format and title (the document and photo items hand these on; a photo may have
 * neither format nor title).
 */
open class AiSearchFileItem(
    val fileUrl: String,
    val isLocal: Boolean,
    val fileSize: Long,
    val format: String?,
    val title: String?
) : KmpAiSearchFileItem() {
    init {
        filePath = fileUrl
    }

    override fun isLocalFile(): Boolean = isLocal

    override fun getName(): String = title ?: super.getName()

    override fun getExtension(): String = format ?: super.getExtension()
}
