/*
 * Holds what all tasks of one upload run share: the start time used for cost reporting, and the
 * listener that receives results.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

import com.alrivik.feature.searchpage.model.fileupload.SearchFileUploadListener

class SearchFileTaskContext(
    val startTime: Long = System.currentTimeMillis()
) {

    /**
     * 上传文件监听
     */
    var uploadListener: SearchFileUploadListener? = null
}
