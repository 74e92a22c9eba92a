/*
 * Tracks one file's upload by handing out chunk indexes over splitList in order and keeping a
 * counter, capped at endOffset, that drives progress and completion.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

import com.alrivik.feature.searchpage.model.fileupload.SearchFileUploadInfo
import kotlin.math.min

class SearchFileUploadStatus(val fileInfo: SearchFileUploadInfo) {

    /**
     * 下一个分片所在的偏移
     */
    private var chunkIndex = 0

    /**
     * 已上传字节
     */
    private var uploadedBytes = 0L

    /**
     * Returns the current index, then advances it: with 3 chunks, calls yield 0, 1, 2, then -1
     * from then on.
     */
    fun nextChunkIndex(): Int {
        if (chunkIndex >= fileInfo.splitList.size) {
            return -1
        }
        return chunkIndex++
    }

    fun getProgress(): Int {
        // 状态 8 视为已上传完成
        if (fileInfo.fileItem.uploadState == 8) {
            return 100
        }
        // Capped at 99 until the state check passes: an endOffset of 200 and a counter of 150 give
        // 75.
        return min(99, (uploadedBytes * 100 / fileInfo.endOffset).toInt())
    }

    fun addUploadedBytes(): Long {
        if (uploadedBytes < fileInfo.endOffset) {
            uploadedBytes++
        }
        return uploadedBytes
    }

    fun isComplete(): Boolean {
        return uploadedBytes == fileInfo.endOffset
    }
}
