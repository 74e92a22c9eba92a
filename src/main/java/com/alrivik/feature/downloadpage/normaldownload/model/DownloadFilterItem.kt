package com.alrivik.feature.downloadpage.normaldownload.model

/**
 * 下载页面筛选项数据
 */
data class DownloadFilterItem(
    val key: String,
    val displayName: String
)
