/*
 * Tracks download state for one record on one host and IP: concurrency, block timing, segments and
 * a speed deque whose samples give the window speed.
 */
package com.alrivik.feature.clouddrive.download.speed

data class DownloadBlock(
    val recordId: String,
    val host: String,
    val ip: String,

    /**
     * 时间窗口起始时间戳
     */
    var lastWindowStartTime: Long = 0L,

    /**
     * 并发数
     */
    var connectsPv: Int = 0,

    var blockStartTime: Long,
    var blockLastUpdateTime: Long = 0,

    var segmentDlInfoList: MutableList<SegmentDlInfo> = mutableListOf(),

    val speedDeque: TimeWindowSpeedDeque = TimeWindowSpeedDeque(),
) {

    /**
     * Returns a new segment without adding it to segmentDlInfoList, so findSegment cannot find it
     * until it is added.
     */
    fun createSegment(id: String) = SegmentDlInfo(id)

    fun findSegment(id: String): SegmentDlInfo? {
        // With duplicate ids the first match wins; null if none matches.
        return segmentDlInfoList.firstOrNull { id == it.segmentId }
    }

    fun getWindowSpeed(): Long {
        // Samples that are zero or negative are dropped before summing.
        return speedDeque.snapshot().filter { it > 0 }.sumOfBytes()
    }

}
