// Stand-in for the maker's KMP cloud drive library (kmp_clouddrive): the listener of the AI
// search's file uploader (see IUploader): an upload's progress, success or failure, a deletion's
// start, success or failure.
package com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.listener

interface AiSearchFileUploadListener<T> {
    fun onUploadSucceed(fileItem: T, code: Long, fileSize: Long, needToken: Boolean, extra: Map<String, String>?) {}

    fun onUploadFailed(fileItem: T, code: String, msg: String, extra: Map<String, String>) {}

    fun onDeleteSucceed(fileItem: T) {}

    fun onDeleteFailed(fileItem: T, code: String, msg: String, extra: Map<String, String>) {}

    fun onUploadProgress(fileItem: T, progress: Int) {}

    fun onDeleting(fileItem: T) {}
}
