package com.alrivik.feature.searchpage.model.fileupload

/**
 * 文件分片信息
 */
class SearchFileSplitInfo(
    val index: Int,
    /**
     * 分片md5值
     */
    val md5: String,
    /**
     * 分片sha256值
     */
    val sha256: String,
    /**
     * 分片大小
     */
    val size: Long
)
