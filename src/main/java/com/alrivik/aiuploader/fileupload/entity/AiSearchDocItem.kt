/*
 * Document file item requiring non-null format and title; toString reports only filePath.
 */
package com.alrivik.aiuploader.fileupload.entity

class AiSearchDocItem(
    fileUrl: String,
    isLocal: Boolean,
    format: String,
    title: String,
    fileSize: Long
) : AiSearchFileItem(fileUrl, isLocal, fileSize, format, title) {
    override fun toString(): String {
        return "SearchDocItem(filePath='${filePath}')"
    }
}
