package com.alrivik.feature.searchpage.model.fileupload

import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem

/**
 * Hears a search bar file's upload and deletion: progress, success with the server's answer, and
 * failure with its code and message. Each has an empty default, so a listener takes only its own.
 */
interface SearchFileUploadListener {
    fun onUploadProgress(fileItem: SearchFileItem, progress: Int) {}

    fun onUploadSucceed(fileItem: SearchFileItem, bytesRead: Long, totalBytes: Long, done: Boolean, rsp: Map<String, String>?) {}

    fun onUploadFailed(fileItem: SearchFileItem, code: String, msg: String, extra: Map<String, String>) {}

    fun onDeleting(fileItem: SearchFileItem) {}

    fun onDeleteSucceed(fileItem: SearchFileItem) {}

    fun onDeleteFailed(fileItem: SearchFileItem, code: String, msg: String, extra: Map<String, String>) {}
}
