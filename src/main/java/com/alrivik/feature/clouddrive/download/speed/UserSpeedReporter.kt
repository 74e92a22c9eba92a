/*
 * Reports one download-speed sample two ways: reportSpeed writes a flat stat event through
 * CloudDriveStats, then passes the same arguments to reportSpan, which emits them as a child span
 * on the tracer built in init. Samples are grouped into traces. The first call, and the first call
 * after MAX_SPAN_COUNT children have been added, creates a new trace whose root span is started
 * and ended at once. Later samples attach under that root. rootSpan, traceId and spanCount carry
 * this grouping from one call to the next.
 */
package com.alrivik.feature.clouddrive.download.speed

import com.efs.tracing.Span
import com.efs.tracing.SpanStatus
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import com.efs.tracing.TracerProvider
import com.efs.tracing.Utils
import com.alrivik.config.RuntimeSettings
import com.alrivik.feature.clouddrive.CloudDriveStats
import com.alrivik.feature.clouddrive.download.utils.DownloadBizUtilKt.bytesToKb
import com.alrivik.webcore.WpkCoreIniter
import java.util.HashMap

/**
 * 下载速度上报：写统计埋点，并以 tracing span 上报
 */
class UserSpeedReporter {
    /**
     * Root of the current trace. It stays null if startSpan returned null, so the next reportSpan
     * tries to create a trace again.
     */
    private var rootSpan: Span? = null
    private var traceId = ""
    /**
     * Number of speed spans attached under the current root. It is reset to 0 whenever a new trace
     * starts.
     */
    private var spanCount = 0

    val tracer: Tracer

    init {
        WpkCoreIniter.init()
        val builder = TracerProvider.builder().setName(TRACE_NAME)
        val config = TracerConfig()
        config.bid = TRACE_BID
        config.sampleRate = 1.0
        // Spans time out after 120000 ms, and the tracer cache holds at most 50 entries, each for
        // up to 300000 ms.
        config.spanTimeout = 2 * 60 * 1000
        with(config.tracerCacheConfig) {
            maxCount = 50
            maxAgeMillis = 5 * 60 * 1000
        }
        tracer = builder.setConfig(config).build()
    }

    fun reportSpeed(totalSize: Long, runTime: Double, fileCount: Int, channelOptType: Int, slowSpeedOptType: Int, downloadingFileCount: Int, fileSizeTotal: Long, isMultiVideoDl: Boolean) {
        // Zero or negative totals are dropped before either the stat event or the span is written.
        if (totalSize <= 0) return
        val map = HashMap<String, String>()
        map["ev_ac"] = "download"
        map["action"] = "speed"
        map["total_size"] = totalSize.toString()
        map["run_time"] = runTime.toString()
        map["interval"] = CloudDriveDownloadSpeedGather.reportInterval.toString()
        map["member_type"] = CloudDriveStats.getMemberType()
        map["file_count"] = fileCount.toString()
        map["is_foreground"] = if (RuntimeSettings.sIsForeground) "1" else "0"
        if (runTime > 0) {
            // Dividing runTime by 1000 gives seconds. For example, if bytesToKb yields 2048 and
            // runTime is 2000, speed is 2048 / 2.0 = 1024.0. The field is omitted when runTime is
            // not positive, which avoids a division by zero.
            map["speed"] = (bytesToKb(totalSize) / (runTime / 1000)).toString()
        }
        map["channel_opt_type"] = channelOptType.toString()
        map["slow_speed_opt_type"] = slowSpeedOptType.toString()
        map["downloading_file_count"] = downloadingFileCount.toString()
        map["file_size_total"] = fileSizeTotal.toString()
        map["is_multi_video_dl"] = if (isMultiVideoDl) "1" else "0"
        CloudDriveStats.statCustom("clouddrive_perf_counting", null, map)
        reportSpan(totalSize, runTime, fileCount, channelOptType, slowSpeedOptType, downloadingFileCount, fileSizeTotal, isMultiVideoDl)
    }

    private fun configureSpan(span: Span) {
        span
            .setModule(TRACE_SCENE)
            .s("native")
            .t("_type_flag", "flutrace")
    }

    private fun reportSpan(totalSize: Long, runTime: Double, fileCount: Int, channelOptType: Int, slowSpeedOptType: Int, downloadingFileCount: Int, fileSizeTotal: Long, isMultiVideoDl: Boolean) {
        // 首次或子 span 数达到上限时新建一个 trace 及其根 span
        if (traceId.isEmpty() || rootSpan == null || spanCount >= MAX_SPAN_COUNT) {
            traceId = Utils.generateTraceId()
            rootSpan = tracer
                .spanBuilder(ROOT_SPAN_CODE)
                .setTraceId(traceId)
                .setSpanId(traceId)
                .startSpan()?.apply {
                    configureSpan(this)
                    setStatus(SpanStatus.SpanStatusCode.ok, "")
                    // The root is ended immediately. After that it serves only as the parent
                    // reference for the child spans that follow.
                    end()
                }
            spanCount = 0
        }
        // If the root could not be started, no child span is sent for this sample.
        val rootSpan = rootSpan ?: return
        tracer
            .spanBuilder(SPEED_SPAN_CODE)
            .setTraceId(traceId)
            .setParent(rootSpan)
            .startSpan()?.apply {
                configureSpan(this)
                setAttribute("dim_0", CloudDriveDownloadSpeedGather.reportInterval / 1000)
                setAttribute("dim_1", RuntimeSettings.sIsForeground)
                setAttribute("dim_2", CloudDriveStats.getMemberType())
                setAttribute("dim_3", channelOptType)
                setAttribute("dim_4", slowSpeedOptType)
                setAttribute("dim_5", downloadingFileCount)
                setAttribute("dim_6", if (isMultiVideoDl) "1" else "0")
                setAttribute("indavg_0", fileCount)
                setAttribute("indavg_1", totalSize)
                setAttribute("indavg_2", runTime)
                if (runTime > 0) {
                    // This is the same KB-per-second figure as the stat event's speed field.
                    setAttribute("indavg_3", bytesToKb(totalSize) / (runTime / 1000))
                }
                setAttribute("indavg_7", fileSizeTotal)
                setStatus(SpanStatus.SpanStatusCode.ok, "")
                end()
                // The count grows only when a child span was actually started. With the limit of
                // 30, the 31st sample starts a fresh trace.
                spanCount++
            }
    }

    companion object {
        const val TRACE_NAME = "download_speed"
        const val TRACE_BID = "quark_flutter_cloud_disk"
        const val TRACE_SCENE = "download_user_speed"
        const val ROOT_SPAN_CODE = "download_speed_root"
        const val SPEED_SPAN_CODE = "download_speed"
        /**
         * Number of child spans per trace before reportSpan rolls over to a new trace id and root.
         */
        private const val MAX_SPAN_COUNT = 30
    }
}
