// Stand-in for the maker's KMP cloud drive library (kmp_clouddrive): the AI search's file uploader,
// made by an IMultimodalUploaderFactory.Builder: it uploads the files it is given, retries or
// cancels one, tells its listeners, and gives the upload's result (R) for a list of files.
package com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.listener.AiSearchFileUploadListener

interface IUploader<T, R> {
    fun upload(items: List<T>)

    fun retry(item: T)

    fun cancel(item: T)

    fun getResult(items: List<T>): R?

    fun addListener(listener: AiSearchFileUploadListener<T>)

    fun release()
}
