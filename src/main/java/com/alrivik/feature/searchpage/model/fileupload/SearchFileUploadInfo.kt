/*
 * Holds what an upload needs for one picked file: its list index, whole-file hashes and size,
 * per-chunk split info and an offset range. Upload type and type default to the file item's
 * values, and fileKey is always read from it.
 */
package com.alrivik.feature.searchpage.model.fileupload

import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem

/**
 * 上传文件信息
 */
class SearchFileUploadInfo (
    val fileItem: SearchFileItem,
    /**
     * 文件在文件列表中的序号
     */
    var index: Int,
    /**
     * 文件名称
     */
    val name: String,
    /**
     * 文件完整md5值
     */
    val md5: String,
    /**
     * 文件完整sha256值
     */
    val sha256: String,
    /**
     * 文件大小
     */
    val size: Long,
    /**
     * 分片信息
     */
    val splitList: List<SearchFileSplitInfo>,
    /**
     * 文件上传起始偏移量（默认0）
     */
    val startOffset: Long = 0,
    /**
     * 文件上传终止偏移量（默认0）
     */
    val endOffset: Long = 0,
    /**
     * 上传文件类型
     */
    val uploadType: String = fileItem.uploadType,
    /**
     * 文件类型
     */
    val type: String = fileItem.type
) {

    /**
     * 文件的key，取自fileItem
     */
    val fileKey = fileItem.fileKey

    /**
     * Only name and index are printed, so hashes, size and the split list never appear in this
     * string.
     */
    override fun toString(): String {
        return "SearchFileUploadInfo(name='$name', index=$index)"
    }

}
