/*
 * Holds one record's download timing, its last sampled size, network-status text and a speed-race
 * flag.
 */
package com.alrivik.feature.clouddrive.download.speed

data class DownloadSpeedItem(
    val recordId: String,
    var startTime: Long,
    var lastUpdateTime: Long = 0L,
    // 上一次更新时的下载大小
    var lastUpdateSize: Long = 0L,
    // 网络情况文案描述
    var dlSuggestion: String,
    // 是否有测速竞速
    var hasSpeedRace: Boolean = false,
)
