package com.alrivik.feature.downloadpage.normaldownload.model

/**
 * 下载页面筛选数据
 */
data class DownloadFilterData(
    val type: DownloadFilterType,
    val items: List<DownloadFilterItem>
)
