/*
 * Deletes a batch's files through the upload API. The task is prepared only when every upload info
 * has a matching resource, given either at construction or later through fillFileResList. While
 * the task is still created, removeUploadInfo shrinks the list and cancels the task once no files
 * remain.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

import com.alrivik.feature.searchpage.model.fileupload.SearchFileLogger
import com.alrivik.feature.searchpage.model.fileupload.SearchFileUploadInfo
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileResource
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileResp
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileUploadApi

class SearchFileDeleteTask(
    context: SearchFileTaskContext,
    var batchId: String,
    val uploadInfoList: MutableList<SearchFileUploadInfo>,
    val fileResList: MutableList<SearchFileResource>,
    val business: String = "",
    val scene: String = "",
    maxCount: Int = 3,
) : SearchFileTask(context, 5, "delete", maxCount) {


    /**
     * Equal sizes mean the resources were passed in up front; otherwise the task waits for
     * fillFileResList.
     */
    init {
        if (uploadInfoList.size == fileResList.size) {
            prepare()
        }
    }

    override fun requestResponse(): SearchFileResp = SearchFileUploadApi.deletePart(batchId, fileResList, false, business, scene)

    /**
     * Files are matched by fileItem rather than by object identity, and the call does nothing once
     * the task has left its created state.
     */
    override fun removeUploadInfo(fileInfo: SearchFileUploadInfo) {
        if (!isCreated()) return
        uploadInfoList.find { it.fileItem == fileInfo.fileItem }?.let {
            uploadInfoList.remove(it)
        }
        if (uploadInfoList.isEmpty()) cancel()
    }

    /**
     * The resource list is rebuilt in upload-info order. For example, with three infos and a map
     * holding only the first and third, the loop stops after one entry, so the sizes differ and
     * prepare is skipped.
     */
    fun fillFileResList(fileResMap: Map<SearchFileUploadInfo, SearchFileResource>) {
        if (!isCreated()) return
        fileResList.clear()
        uploadInfoList.forEach {
            val res = fileResMap[it]
            // a missing resource leaves the task unprepared
            if (res == null) {
                return
            } else {
                fileResList.add(res)
            }
        }
        if (uploadInfoList.size == fileResList.size) {
            prepare()
        }
    }

    override fun getFileList(): List<SearchFileUploadInfo> = uploadInfoList

    override fun prepare() {
        super.prepare()
        SearchFileLogger.log("SearchFileTask", "onReady: $this")
    }

    override fun toString(): String {
        return "SearchFileDeleteTask(batchId=${batchId},uploadInfoList=${uploadInfoList.map { it.name }})"
    }

}
