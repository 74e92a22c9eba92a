/*
 * Returns the duration paired with the first size threshold, in megabytes, the file fits under,
 * otherwise defaultDuration.
 */
package com.alrivik.feature.video.cloud.playguide

// 按文件大小（MB）匹配第一个满足的阈值对应的时长，未匹配时使用默认时长
fun CloudPlayLoadingData.SizeDurationConfig.resolveLoadingDuration(fileSize: Long): Int {
    val sizeDurationIndex = sizeDurations.indexOfFirst { fileSize <= it.first.toLong() * 1024 * 1024 }
    return sizeDurations.getOrNull(sizeDurationIndex)?.second ?: defaultDuration
}
