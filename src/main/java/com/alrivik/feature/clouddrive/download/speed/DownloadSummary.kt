package com.alrivik.feature.clouddrive.download.speed

/**
 * 汇总单批次的下载情况
 */
data class DownloadSummary(
    // 下载大小
    val dlSize: Long,
    // 成功连接数
    val successConnectsPv: Int,
    // 下载速度（各个分片的速度）
    val speedList: List<Long>,
)
