/*
 * Aggregates figures over a list of DownloadBlock connections: summed connectsPv, summed window
 * speed, per-segment speed totals, and the block whose recordId, host and ip match a status
 * report.
 */
@file:JvmName("DownloadSpeedItemKt")

package com.alrivik.feature.clouddrive.download.speed

import com.uc.framework.fileupdown.download.adapter.apollo.model.SegmentDlStatusInfo

/**
 * 下载链接阶段不可用（数据无效）网络速度置为负值
 */
const val UN_AVAILABLE_DOWNLOAD_SIZE = -1L

/**
 * Each connectsPv is widened to Long; an empty list gives 0.
 */
fun List<DownloadBlock>.sumDownloadSize(): Long {
    return this.sumOf { it.connectsPv.toLong() }
}

fun List<DownloadBlock>.sumSegmentSize(): Long {
    return this.sumOf { it.getWindowSpeed() }
}

/**
 * 查找 recordId、host、ip 均与状态信息一致的 block
 */
fun List<DownloadBlock>.findMatchingBlock(statusInfo: SegmentDlStatusInfo): DownloadBlock? {
    return this.find { block ->
        block.recordId == statusInfo.recordId &&
                block.host == statusInfo.host &&
                block.ip == statusInfo.ip
    }
}

/**
 * 按照分片序号将各个连接下载的速度进行叠加计算单个分片的总下载速度
 */
fun List<DownloadBlock>.sumSpeedPerSegment(numSegments: Int): List<Long> {
    // A segment stays -1 when no block reports a non-negative speed at its index.
    val speedPerSegment = MutableList(numSegments) { -1L }
    for (segmentIndex in 0 until numSegments) {
        for (block in this) {
            val sdBlockSpeed = block.speedDeque.snapshot()
            if (sdBlockSpeed.size > segmentIndex && sdBlockSpeed[segmentIndex] > -1) {
                // The first valid speed replaces the -1 marker, so speeds 5 and 7 give 12, not 11.
                if (speedPerSegment[segmentIndex] == -1L) {
                    speedPerSegment[segmentIndex] = sdBlockSpeed[segmentIndex]
                } else {
                    speedPerSegment[segmentIndex] += sdBlockSpeed[segmentIndex]
                }
            }
        }
    }
    return speedPerSegment
}
