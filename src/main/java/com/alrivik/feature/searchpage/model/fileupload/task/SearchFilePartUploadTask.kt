/*
 * Uploads one chunk of one file. When executed, it opens the local file named by fileKey
 * read-only, reads the bytes for partIndex and sends them to the upload API; the boolean result
 * decides whether the task completes or fails.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

import com.alrivik.feature.searchpage.model.fileupload.SearchFileUploadInfo
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileResource
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileUploadApi
import java.io.IOException
import java.io.RandomAccessFile

class SearchFilePartUploadTask(
    context: SearchFileTaskContext,
    val batchId: String,
    val uploadInfo: SearchFileUploadInfo,
    val fileRes: SearchFileResource,
    val partIndex: Int,
    maxCount: Int = 1,
) : SearchFileTask(context, 3, "uploadPart", maxCount) {

    init {
        prepare()
    }

    @Throws(IOException::class)
    override fun execute() {
        // The use block closes the file on success, on failure and when an IOException propagates
        // out of execute.
        RandomAccessFile(uploadInfo.fileKey, "r").use {
            // The buffer length comes from this part's split entry, so partIndex must be a valid
            // index into splitList.
            val chunkSize = uploadInfo.splitList[partIndex].size
            it.seek(partIndex * uploadInfo.startOffset)
            val chunkBytes = ByteArray(chunkSize.toInt())
            it.read(chunkBytes)
            val result = SearchFileUploadApi.uploadPart(chunkBytes, uploadInfo, fileRes, partIndex)
            if (!result) {
                fail("-1", "uploadPart failed")
            } else {
                complete()
            }
        }
    }

    override fun getFileList(): List<SearchFileUploadInfo> = listOf(uploadInfo)

    override fun toString(): String {
        return "SearchFilePartUploadTask(part=$partIndex,file=${uploadInfo.name})"
    }
}
