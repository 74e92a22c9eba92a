/*
 * Tracks one segment's last posted value and its last status-update time.
 */
package com.alrivik.feature.clouddrive.download.speed

data class SegmentDlInfo(
    val segmentId: String,
    var lastPost: Long = 0,
    // 上一次更新状态的时间点
    var segmentLastUpdateTime: Long = 0,
)
