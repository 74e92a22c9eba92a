/*
 * Records one download's total size, last update time and optional video resolution.
 */
package com.alrivik.feature.clouddrive.download.speed

data class DownloadRunningInfoSummary(
    val recordId: String,
    val taskTotalSize: Long,
    var lastUpdateTime: Long,
    val videoResolution: String?,
)
