/*
 * Keeps a sliding window of per-second download speeds, at most windowDuration seconds long, fed
 * by two streams: per-task progress through onRecordUpdated and per-segment connection reports
 * through onSegmentStatus. Each update first calls advanceWindow to move windowStartTime and
 * resize the shared bucket deque, then spreads the bytes received since the previous update over
 * the one-second buckets they span, either in the window's own deque or in the matching block's
 * deque. Blocks, speed items, running summaries and stop times are pruned once their last
 * timestamp falls before windowStartTime. The build and report methods turn these buckets into
 * panel JSON, summaries and averaged speed reports, and return null or do nothing until
 * startWindow has run.
 */
package com.alrivik.feature.clouddrive.download.speed

import android.os.SystemClock
import android.util.Log
import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.uc.framework.fileupdown.download.adapter.apollo.model.SegmentDlStatusInfo
import com.uc.sdk.cms.CMSService
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.clouddrive.download.utils.DownloadBizUtilKt.bytesToKb
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.min

class SpeedTimeWindow {

    companion object {
        /**
         * Remote config key read once in startWindow to override the window length in seconds.
         */
        const val CMS_EXP_SPEED_TEST_DURATION = "clouddrive_download_speed_test_duration"
    }

    /**
     * Window length in seconds used until startWindow reads the configured value.
     */
    private val defaultDuration = 120

    /**
     * Maximum number of one-second buckets kept; once more seconds than this have elapsed,
     * advanceWindow pushes windowStartTime forward by the excess.
     */
    var windowDuration = defaultDuration
        private set

    /**
     * Buckets in use, ceil(elapsed ms since windowStartTime / 1000) capped at windowDuration; the
     * spreading loops and getWindowEndTime rely on it.
     */
    private var windowSize: Int = 0
    /**
     * SystemClock.elapsedRealtime() of the start of bucket 0; every bucket index is an offset from
     * it.
     */
    private var windowStartTime: Long = 0
    private var started = false
    /**
     * Bucket i holds bytes received in [windowStartTime + i*1000, windowStartTime + (i+1)*1000);
     * readers in this class treat -1 as a second without data.
     */
    private val speedDeque = TimeWindowSpeedDeque()

    // block 是来自 channel 的内核上报的单位，会有 ip 和 host 信息
    // 生命周期只存在在当前时间窗口，当本 block 的 last 更新时间不在窗口时，会被移除
    private val blocks = mutableListOf<DownloadBlock>()

    // 一个 item 对应一个下载任务 recordId，在文件结束下载的时候会被移除
    private val speedItems = mutableListOf<DownloadSpeedItem>()

    // 统计结束下载任务的时间点，统计窗口时间内的结束任务的个数，时间点不在范围内会被移除
    private val stopTimes: MutableSet<Long> = mutableSetOf()

    private val TAG = "SpeedTimeWindow"

    // 上报类
    private val speedReporter = UserSpeedReporter()

    // 下载速度大内核面板打点&下载多版本分流信息获取
    private val runningSummaries: MutableList<DownloadRunningInfoSummary> = mutableListOf()

    // 构建下载速度面板上属于域名 ip 维度上用到的下载速度信息
    @Throws(JSONException::class)
    fun buildHostSpeedJson(): JSONArray? {
        if (!started) return null
        // Prunes first so blocks last touched before windowStartTime do not show up in the panel.
        removeExpiredBlocks()
        val hostInfos = JSONArray()
        // Blocks created without an ip were stored with "", so they group under that key in "ips".
        val hostToBlocks = blocks.groupBy { it.host }
        hostToBlocks.forEach { (host, blocksWithSameHost) ->
            val hostInfo = JSONObject()
            hostInfo.put("host", host)
            val ips = JSONObject()
            hostInfo.put("ips", ips)
            blocksWithSameHost.groupBy { it.ip }.forEach { (ip, blocksWithSameIp) ->
                // ip info
                val ipInfo = JSONObject()
                val dataSize = blocksWithSameIp.sumSegmentSize()
                ipInfo.put("data_size", bytesToKb(dataSize))
                val succPV = blocksWithSameIp.sumDownloadSize()
                ipInfo.put("succ_pv", succPV)
                // formatSpeed converts only positive sums, so 0 and -1 reach the JSON unchanged.
                val speeds = blocksWithSameIp.sumSpeedPerSegment(windowSize).map { formatSpeed(it) }
                val jsonArray = JSONArray(speeds)
                ipInfo.put("speed", jsonArray)
                ips.put(ip, ipInfo)
            }
            hostInfos.put(hostInfo)
        }
        return hostInfos
    }

    // 构造下载速度大面板内容，大面板打点上报用的数据结构
    fun buildSummary(topN: Int): DownloadSummary? {
        if (!started) return null
        removeExpiredBlocks()
        val speeds = blocks.sumSpeedPerSegment(windowSize).map { formatSpeed(it) }
        val downloadTime = bytesToKb(blocks.sumSegmentSize())
        val downloadCount = blocks.sumDownloadSize().toInt()
        // With 120 per-second entries and topN 10, only the last 10 entries are kept; topN of 0 or
        // less keeps all of them.
        val topNSpeeds = if (topN > 0) {
            speeds.takeLast(topN)
        } else {
            speeds
        }
        return DownloadSummary(downloadTime, downloadCount, topNSpeeds)
    }

    // 下载速度大面板实际进行上报（过去N秒速度取平均上报）
    fun reportUserSpeed(topN: Int, finishTaskCount: Int) {
        if (!started) return
        val curTime = currentTime()
        // Example: windowStartTime 0, windowSize 120, curTime 120000, topN 30 gives fromTime
        // 90000, startOffset 90 and startIndex 30, the count passed to recentBuckets.
        val fromTime = curTime - topN * 1000

        val startOffset = (fromTime - windowStartTime) / 1000
        val startIndex = windowSize - startOffset
        // 超过 topN 个时间窗口的数据是无用的，可以清掉
        runningSummaries.removeAll {it.lastUpdateTime < fromTime}

        val speeds = speedDeque.recentBuckets(startIndex.toInt())
        if (speeds.isNotEmpty()) {
            // Seconds marked -1 are counted so their time can be taken out of the running time
            // below.
            val invalidSpeedCount = speeds.count { it == -1L }
            val downloadTotalSize = speeds.filter { it > 0 }.sumOfBytes()
            // 总运行时间刨掉无效时间窗
            val totalRunningTime = getWindowEndTime() - fromTime - invalidSpeedCount * 1000
            // 最近有更新的任务
            val successSpeedOpt = speedItems.filter { item -> item.lastUpdateTime >= curTime - (topN + 1) * 1000 }
            val fileStartTaskSpeedOpt = speedItems.filter { item -> item.lastUpdateTime >= curTime - (topN + 1) * 1000 }
            // 获取渠道优化打点
            val optType = getChannelOptType(successSpeedOpt)
            // 获取多版本打点
            val speedRaceStat = getSpeedRaceType(fileStartTaskSpeedOpt)
            // 获取当前未完成任务的信息
            val fileCount = countRunningFiles(fromTime)
            val fileAllSize = sumRunningSize(fromTime)
            val hasSpeedRaceState = hasSpeedRaceInfo

            // 当重采样的运行时间大于 5s 时才进行统计上报
            if (totalRunningTime > 5000) {
                // 上报某N秒的平均速度
                speedReporter.reportSpeed(downloadTotalSize, totalRunningTime.toDouble(), finishTaskCount, optType,
                    speedRaceStat, fileCount, fileAllSize, hasSpeedRaceState)
                ULog.i("CloudDriveDownloadSpeedGather",
                    "outPutUserDownloadSpeedOverTime totalDownloadSize: ${bytesToKb(downloadTotalSize)}, finishTaskCnt = $finishTaskCount" +
                            ", totalruntime = $totalRunningTime，channelOptType = $optType, runningFileCount = $fileCount, runningFileTotalSize = ${bytesToKb(fileAllSize)}")
            }
        }
    }

    fun onSegmentStatus(segment: SegmentDlStatusInfo) {
        // 找到当前 segment 映射的 block 的上一次的下载信息
        var block: DownloadBlock? = blocks.findMatchingBlock(segment)
        if (block == null) {
            block = DownloadBlock(
                segment.recordId,
                segment.host,
                segment.ip ?: "",
                windowStartTime,
                0,
                currentTime()
            )
            blocks.add(block)
        }
        val currentTime = currentTime()
        // 更新窗口时间
        advanceWindow(currentTime)
        // 更新 segment 实际下载部分速度数据信息
        updateBlock(currentTime, block, segment)
        block.blockLastUpdateTime = currentTime
        // Set after updateBlock so the next report measures how far the window start moved from
        // this point.
        block.lastWindowStartTime = windowStartTime

        removeExpiredBlocks()
    }

    /**
     * Removes through the iterator so the list is not changed mid-loop; only blocks last updated
     * before windowStartTime go.
     */
    private fun removeExpiredBlocks() {
        blocks.iterator().let { it ->
            while (it.hasNext()) {
                it.next()?.takeIf { it.blockLastUpdateTime < windowStartTime }?.also { _ ->
                    it.remove()
                }
            }
        }
    }

    private fun removeStaleStopTimes() {
        stopTimes.iterator().apply {
            while (this.hasNext()) {
                this.next().takeIf { it < windowStartTime }?.also {
                    this.remove()
                }
            }
        }
    }

    /**
     * Always drops the live speed item; a stop time is only recorded when downloadedSize is true,
     * and those times feed getStopCount.
     */
    fun onRecordStopped(recordId: String, downloadedSize: Boolean) {
        removeSpeedItem(recordId)
        if (downloadedSize) {
            // stopTimes is a set, so two stops in the same millisecond count once.
            stopTimes.add(currentTime())
        }
    }

    fun onRecordUpdated(record: FileDownloadRecord) {
        // 找到当前下载任务上对应的上一次的下载信息
        var speedItem = speedItems.firstOrNull {
            it.recordId == record.recordId
        }
        if (speedItem == null) {
            speedItem = DownloadSpeedItem(record.recordId, currentTime(), dlSuggestion = record.dlSuggestion)
            speedItem.hasSpeedRace = record.hasSpeedRace
            speedItems.add(speedItem)
        }
        // Keeps dlSuggestion and hasSpeedRace current, since getChannelOptType and
        // getSpeedRaceType read them from the item.
        syncItemWithRecord(speedItem, record)
        val currentTime = currentTime()
        // 更新窗口时间
        advanceWindow(currentTime)
        // 将下载的数据加到窗口上
        updateItemSpeed(speedItem, record)
        speedItem.lastUpdateTime = currentTime
        speedItem.lastUpdateSize = record.downloadedSize
        // 清除窗口外的所有 item
        speedItems.removeAll {
            it.lastUpdateTime < windowStartTime
        }
        removeStaleStopTimes()
        // Runs on every progress report, so a task stays counted as running while it keeps
        // reporting, even without new bytes.
        updateRunningSummary(record)
    }

    private fun syncItemWithRecord(item: DownloadSpeedItem, record: FileDownloadRecord) {
        if (item.dlSuggestion != record.dlSuggestion) {
            item.dlSuggestion = record.dlSuggestion
        }
        if (item.hasSpeedRace != record.hasSpeedRace) {
            item.hasSpeedRace = record.hasSpeedRace
        }
    }

    private fun updateItemSpeed(speedItem: DownloadSpeedItem, record: FileDownloadRecord) {
        // Nothing is spread while lastUpdateTime is 0, when the clock has not passed startTime, or
        // when the downloaded size did not grow, for example after a restart from a smaller size.
        if (speedItem.lastUpdateTime == 0L) return
        val currentTime = currentTime()
        if (currentTime <= speedItem.startTime) return
        if (record.downloadedSize <= speedItem.lastUpdateSize) return
        distributeSpeed(
            speedItem.lastUpdateTime,
            currentTime,
            speedItem.lastUpdateSize,
            record.downloadedSize
        )
    }

    private fun updateRunningSummary(record: FileDownloadRecord) {
        var speedItem = runningSummaries.firstOrNull {
            it.recordId == record.recordId
        }
        if (speedItem != null) {
            // An existing summary only refreshes its time; totalSize and resolution are taken from
            // the record when it is first seen.
            speedItem.lastUpdateTime = currentTime()
        } else {
            speedItem = DownloadRunningInfoSummary(record.recordId, record.totalSize, currentTime(), record.resolution)
            runningSummaries.add(speedItem)
        }
        // 清除窗口外的所有 item
        runningSummaries.removeAll {
            it.lastUpdateTime < windowStartTime
        }
    }

    private fun distributeSpeed(
        lastTime: Long,
        currentTime: Long,
        lastSize: Long,
        currentSize: Long
    ) {
        // 正常填充，每秒一次上报
        val fromTime = lastTime - windowStartTime
        val toTime = currentTime - windowStartTime
        val totalTime = toTime - fromTime
        val totalSize = currentSize - lastSize
        for (i in 0 until windowSize) {
            val windowFrom: Long = i * 1000L
            val windowTo: Long = (i + 1) * 1000L
            if (windowFrom > toTime) {
                break
            }
            if (windowTo < fromTime) {
                continue
            }
            var validTime: Long = 0
            var validSize: Long = -1
            if (windowFrom <= fromTime && fromTime < windowTo && toTime <= windowTo) {
                // 窗口在一段 segment 中
                validSize = (totalTime.toDouble() / totalTime * totalSize).toLong()
                validTime = totalTime
            } else if (windowFrom <= fromTime && fromTime < windowTo && toTime > windowTo) {
                // 区间左侧在 segment 中间
                validTime = windowTo - fromTime
                validSize = (validTime.toDouble() / totalTime * totalSize).toLong()
            } else if (windowFrom > fromTime && windowTo < toTime) {
                validTime = windowTo - windowFrom
                validSize = (validTime.toDouble() / totalTime * totalSize).toLong()
            } else if (windowFrom + 1 <= toTime && toTime <= windowTo) {
                validTime = toTime - windowFrom
                validSize = (validTime.toDouble() / totalTime * totalSize).toLong()
            }
            // Buckets with no overlap keep validTime 0 and are left untouched.
            if (validTime > 0) {
                speedDeque.addToBucket(i, validSize)
            }
        }
    }

    private fun advanceWindow(currentTime: Long) {
        val currentOffset = currentTime - windowStartTime
        // Example: windowDuration 120, windowSize 118, windowStartTime 0, currentTime 121500:
        // ceil(121.5) = 122, diff 4, the start moves 2000 ms, 2 oldest buckets are dropped, 4
        // empty ones appended, and windowSize becomes 120.
        val currentWindowSize = Math.ceil(currentOffset / 1000.0).toInt()
        val diffWindowSize = currentWindowSize - windowSize
        if (currentWindowSize > windowDuration) {
            // 超出窗口时长时，头部需要舍弃超出的秒数
            windowStartTime += (currentWindowSize - windowDuration) * 1000L

            // 当需要预留一个时间窗口时候，把第一个窗口去除
            if (diffWindowSize in 1 until windowDuration) {
                speedDeque.dropOldest(currentWindowSize - windowDuration)
                // 窗口不够时候，需要补充新的 后续时间窗口
                speedDeque.appendEmpty(currentWindowSize - windowSize)
            } else if (diffWindowSize >= windowDuration) {
                // After a pause of windowDuration seconds or more no old bucket can remain, so the
                // deque restarts as windowDuration empty buckets.
                speedDeque.clear()
                speedDeque.appendEmpty(windowDuration)
            }
        } else {
            speedDeque.appendEmpty(diffWindowSize)
        }
        windowSize = min(currentWindowSize, windowDuration)
        logInfo("updateWindow ===, expectedWindowSize = $currentWindowSize," +
                "expandWindowSize = $diffWindowSize,windowStartTime = $windowStartTime, curWindowSize = $windowSize")
    }

    private fun updateBlock(currentTime: Long, block: DownloadBlock, segment: SegmentDlStatusInfo) {
        block.connectsPv += 1
        // A segment seen for the first time stores curPos as its baseline, so its first report
        // adds no bytes.
        var segmentDlInfo: SegmentDlInfo? = block.findSegment(segment.id)
        if (segmentDlInfo == null) {
            segmentDlInfo = block.createSegment(segment.id)
            segmentDlInfo.lastPost = segment.curPos
            segmentDlInfo.segmentLastUpdateTime = currentTime
            block.segmentDlInfoList.add(segmentDlInfo)
        }
        if (block.blockLastUpdateTime == 0L) {
            logError("updateBlock return,recordid = ${segment.recordId}, id = ${segment.id}")
            return
        }
        if (currentTime <= block.blockStartTime) {
            logError("不应该出现更新时间小于block时间")
            return
        }

        // 增加新的 window 到旧的 block 中【也可以理解为这也是一种窗口延伸】
        // 最关键的是要保持新增的时间窗口数量和原生 window 的总值保持一致就行
        val curBlockLastWindowStartTime = block.lastWindowStartTime
        // Drops from the head of the block's deque the seconds the window start has moved since
        // lastWindowStartTime, then grows it to one bucket per started second since
        // windowStartTime, so its indices match the window.
        val segmentElapsed = currentTime - curBlockLastWindowStartTime
        // Example: lastWindowStartTime and windowStartTime both 0, currentTime 5300 and a 3-bucket
        // block deque give expectBlockWindowSize 6, blockShift 0 and 3 empty buckets appended,
        // matching the window's 6.
        val expectBlockWindowSize = Math.ceil(segmentElapsed / 1000.0).toInt()
        val blockShift = ((windowStartTime - curBlockLastWindowStartTime) / 1000).toInt()
        // 窗口起点已后移，需要把 block 头部舍弃相同的秒数，使下标与 windowStartTime 对齐
        block.speedDeque.dropOldest(blockShift)
        val blockExpand = expectBlockWindowSize - blockShift - block.speedDeque.size()
        block.speedDeque.appendEmpty(blockExpand)
        // 到这里，block的时间格式就和window同步了 expectBlockSize = blockSize
        if (segment.curPos - segmentDlInfo.lastPost > 0) {
            updateBlockSpeed(
                block,
                segmentDlInfo,
                currentTime,
                segmentDlInfo.lastPost,
                segment.curPos
            )
            segmentDlInfo.lastPost = segment.curPos
            segmentDlInfo.segmentLastUpdateTime = currentTime
            logInfo("updateBlock end, blockTotalSize = " + block.getWindowSpeed())
        }
    }

    private fun updateBlockSpeed(
        block: DownloadBlock,
        segment: SegmentDlInfo,
        currentTime: Long,
        lastSize: Long,
        currentSize: Long
    ) { // 正常填充，每秒一次上报
        val curBlockWindowSize: Int = block.speedDeque.size()
        // Uses the segment's own last update time, so each segment's bytes are spread over its own
        // interval even when a sibling segment of the same block reported later.
        val fromTime = segment.segmentLastUpdateTime - windowStartTime
        val toTime = currentTime - windowStartTime
        val totalTime = toTime - fromTime
        val totalSize = currentSize - lastSize
        for (i in 0 until curBlockWindowSize) {
            val windowFrom: Long = i * 1000L
            val windowTo: Long = (i + 1) * 1000L
            if (windowFrom > toTime) {
                break
            }
            if (windowTo < fromTime) {
                continue
            }
            var validTime: Long = 0
            var validSize: Long = -1
            if (windowFrom <= fromTime && fromTime < windowTo && toTime <= windowTo) {
                // 窗口在一段 segment 中
                validSize = (totalTime.toDouble() / totalTime * totalSize).toLong()
                validTime = totalTime
            } else if (windowFrom <= fromTime && fromTime < windowTo && toTime > windowTo) {
                // 区间左侧在 segment 中间
                validTime = windowTo - fromTime
                validSize = (validTime.toDouble() / totalTime * totalSize).toLong()
            } else if (windowFrom > fromTime && windowTo < toTime) {
                validTime = windowTo - windowFrom
                validSize = (validTime.toDouble() / totalTime * totalSize).toLong()
            } else if (windowFrom + 1 <= toTime && toTime <= windowTo) {
                validTime = toTime - windowFrom
                validSize = (validTime.toDouble() / totalTime * totalSize).toLong()
            }
            if (validTime > 0) {
                block.speedDeque.addToBucket(i, validSize)
            }
            logInfo("updateBlockSpeed 111 block = $i, validTime = $validTime, validSize = $validSize")
        }
    }

    private fun currentTime(): Long {
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so wall-clock changes
        // cannot reorder the buckets.
        return SystemClock.elapsedRealtime()
    }

    private fun getWindowEndTime(): Long {
        // Time of the end of the last bucket in use; reportUserSpeed measures running time up to
        // this point rather than up to the current time.
        return windowStartTime + windowSize * 1000
    }

    private fun sumBlockGaps(blocks: List<DownloadBlock>): Long {
        val size = blocks.size
        var maxEnd: Long = 0
        var totalGap: Long = 0
        for (i in 0 until size) {
            val current = blocks[i]
            val curEnd: Long = current.blockLastUpdateTime
            if (curEnd > maxEnd) {
                maxEnd = curEnd
            }
            val next = if (i + 1 < size) blocks[i + 1] else null
            if (next != null) {
                val nextStart: Long = next.blockStartTime

                if (nextStart > maxEnd) {
                    totalGap += (nextStart - maxEnd)
                }
            }
        }
        return totalGap
    }

    private fun formatSpeed(speed: Long): Long {
        // Positive byte counts are converted with bytesToKb; 0 and the -1 no-data marker are
        // returned as they are.
        return if (speed > 0) bytesToKb(speed) else speed
    }

    private fun logInfo(msg: String) {
    }

    private fun logError(msg: String) {
        Log.e(TAG, msg)
    }

    val isStarted get() = started

    fun startWindow() {
        // Only the first call sets windowStartTime and reads the configured duration; later calls
        // change nothing.
        if (!started) {
            started = true
            windowStartTime = currentTime()
            val duration = CMSService.getInstance().getParamConfig(CMS_EXP_SPEED_TEST_DURATION, defaultDuration.toString())
            windowDuration = duration.toInt()
            ULog.i("SpeedTimeWindow", "startWindow begin, windowStartTime is $windowStartTime")
        }
    }

    /**
     * Stop times, running summaries and the window buckets are kept.
     */
    fun clearLists() {
        speedItems.clear()
        blocks.clear()
    }

    // 按 host、ip 维度构建指定任务的下载速度信息
    @Throws(JSONException::class)
    fun buildSiteJsonByTargetFile(recordId: String): JSONObject? {
        // Unlike buildHostSpeedJson, this does not prune expired blocks first.
        if (!isStarted) return null
        val resultJson = JSONObject()
        val tmpBlocks = blocks.filter { it.recordId == recordId }
        if (tmpBlocks.isEmpty()) {
            ULog.e(TAG, "getDlSiteByTargetFile fail, there is no such download blocks for this task")
            return null
        }
        tmpBlocks.groupBy { it.host }.forEach { (host, hostList) ->
            resultJson.put("host", host)
            val ips = JSONObject()
            resultJson.put("ips", ips)
            hostList.groupBy { it.ip }.forEach { (ip, ipList) ->

                val speedJsonBean = JSONObject()
                ips.put(ip, speedJsonBean)
                val data_size = ipList.sumSegmentSize()
                speedJsonBean.put("data_size", bytesToKb(data_size))
                val succ_pv = ipList.sumDownloadSize()
                speedJsonBean.put("succ_pv", succ_pv)
                // 取最近 30 个时间窗的速度
                val summarySpeeds = ipList.sumSpeedPerSegment(windowSize).takeLast(30).toMutableList()
                // 筛选出最后10项
                val checkTailList = summarySpeeds.takeLast(10)
                val noSpeedForTail = checkTailList.all { it == -1L }
                if (noSpeedForTail) {
                    // 末尾10项都没有速度时置为 0
                    for (i in summarySpeeds.size - (if (summarySpeeds.size >= 10) 10 else summarySpeeds.size) until summarySpeeds.size) {
                        summarySpeeds[i] = 0
                    }
                }
                speedJsonBean.put("speed", JSONArray(summarySpeeds.map { formatSpeed(it) }))
            }
        }
        return resultJson
    }

    fun getStopCount(): Int {
        // Prunes first so only stops at or after windowStartTime are counted.
        removeStaleStopTimes()
        return stopTimes.size
    }

    fun getValidBlockCount(): Int {
        val speeds = blocks.sumSpeedPerSegment(windowSize).map { formatSpeed(it) }
        // formatSpeed keeps 0 as 0, so entries with zero speed count as valid and only -1 entries
        // are excluded.
        return speeds.count { it > -1 }
    }

    // 统计渠道优化任务的占比：1 没有，2 部分，3 全部
    private fun getChannelOptType(
        speedItemList: List<DownloadSpeedItem>
    ): Int {
        if (speedItemList.isEmpty()) {
            return 1
        }
        var channelOptCount = 0

        speedItemList.forEach {
            // An item counts as optimised when dlSuggestion is one of these three values or it has
            // a speed race.
            if (it.dlSuggestion == "sw_c" || it.dlSuggestion == "sw_f" || it.dlSuggestion == "sw_l" || it.hasSpeedRace) {
                channelOptCount++
            }
        }

        // Example: 4 items of which 1 counts gives 2; 0 of 4 gives 1; 4 of 4 gives 3.
        return if (channelOptCount == 0) {
            1
        } else if (channelOptCount > 0 && channelOptCount < speedItemList.size) {
            2
        } else 3
    }

    // 统计多版本任务的占比：1 没有，2 部分，3 全部
    private fun getSpeedRaceType(speedItemList: List<DownloadSpeedItem>): Int {
        if (speedItemList.isEmpty()) {
            return 1
        }
        var speedRaceCount = 0
        speedItemList.forEach {
            if (it.hasSpeedRace) {
                speedRaceCount++
            }
        }

        // Example: 3 items with 2 speed races gives 2; an empty list returns 1 before counting.
        return if (speedRaceCount == 0) {
            1
        } else if (speedRaceCount > 0 && speedRaceCount < speedItemList.size) {
            2
        } else 3
    }

    // 移除瞬时速度
    fun removeSpeedItem(recordId: String) {
        val speedItem = speedItems.firstOrNull {
            it.recordId == recordId
        }
        if (speedItem != null) {
            // Only the first item with this recordId is removed.
            speedItems.remove(speedItem)
        }
    }

    // 获取有速度的时间窗个数
    fun getValidWindowCount(): Int {
        return speedDeque.let {
            // Counts buckets above -1, so seconds with 0 bytes count as valid.
            it.snapshot().count {
                it > -1
            }
        }
    }

    // 获取当前窗口的总大小
    fun getTotalBlockSize(): Long {
        return blocks.sumSegmentSize()
    }



    // 获取所有未完成的下载任务数量，也含阻塞的任务
    private fun countRunningFiles(fromTime: Long) = runningSummaries.count {
        it.lastUpdateTime > fromTime
    }

    // 获取所有未完成的下载任务的总大小，也含阻塞的任务
    private fun sumRunningSize(fromTime: Long) = runningSummaries.filter {
        it.lastUpdateTime > fromTime
    }.let {
        if (it.isNotEmpty()) {
            // Sums each task's total size, not the bytes downloaded so far.
            it.sumOf { item -> item.taskTotalSize }
        } else {
            0L
        }
    }

    /**
     * True when any running summary has a non-empty videoResolution; a null resolution counts as
     * none.
     */
    private val hasSpeedRaceInfo get() = runningSummaries.any { it.videoResolution?.isNotEmpty() ?: false }

    // the window's speeds (bytes a second) as the speed gather reads them
    /** The fastest second of the window. */
    val peakSpeed: Int
        get() = speedDeque.snapshot().filter { it > -1 }.maxOrNull()?.toInt() ?: 0

    /** The mean of the seconds that hold data. */
    val averageSpeed: Int
        get() = speedDeque.snapshot().filter { it > -1 }.let { if (it.isEmpty()) 0 else (it.sum() / it.size).toInt() }

    /** The newest second that holds data. */
    val currentSpeed: Int
        get() = speedDeque.snapshot().lastOrNull { it > -1 }?.toInt() ?: 0
}
