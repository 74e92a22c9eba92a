/*
 * Photo file item allowing null format and title; toString reports only the inherited filePath.
 */
package com.alrivik.aiuploader.fileupload.entity

class AiSearchPhotoItem(
    fileUrl: String,
    isLocal: Boolean,
    fileSize: Long,
    format: String?,
    title: String?,
) : AiSearchFileItem(fileUrl, isLocal, fileSize, format, title) {
    override fun toString(): String {
        return "SearchPhotoItem(filePath='${filePath}')"
    }
}
