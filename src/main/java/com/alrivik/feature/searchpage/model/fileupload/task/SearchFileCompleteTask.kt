/*
 * Asks the upload API to complete one file's resource within a batch; the task prepares itself as
 * soon as it is built and reports only its own file.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

import com.alrivik.feature.searchpage.model.fileupload.SearchFileUploadInfo
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileResource
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileResp
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileUploadApi
import org.json.JSONException

class SearchFileCompleteTask(
    context: SearchFileTaskContext,
    val batchId: String,
    val uploadInfo: SearchFileUploadInfo,
    val fileRes: SearchFileResource,
    maxCount: Int = 2,
) : SearchFileTask(context, 4, "completePart", maxCount) {

    init {
        prepare()
    }

    /**
     * JSON errors from the API call propagate out, and the resource is sent as a one-element list,
     * so each task completes exactly one file.
     */
    @Throws(JSONException::class)
    override fun requestResponse(): SearchFileResp = SearchFileUploadApi.completePart(batchId, listOf(fileRes))

    override fun getFileList(): List<SearchFileUploadInfo> = listOf(uploadInfo)

    override fun toString(): String {
        return "SearchFileCompleteTask(batchId='$batchId',file='${uploadInfo.name}')"
    }
}
