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
    private var rootSpan: Span? = null
    private var traceId = ""
    private var spanCount = 0

    val tracer: Tracer

    init {
        WpkCoreIniter.init()
        val builder = TracerProvider.d().h(TRACE_NAME)
        val config = TracerConfig()
        config.bid = TRACE_BID
        config.sampleRate = 1.0
        config.spanTimeout = 2 * 60 * 1000
        with(config.tracerCacheConfig) {
            maxCount = 50
            maxAgeMillis = 5 * 60 * 1000
        }
        tracer = builder.c(config).a()
    }

    fun reportSpeed(totalSize: Long, runTime: Double, fileCount: Int, channelOptType: Int, slowSpeedOptType: Int, downloadingFileCount: Int, fileSizeTotal: Long, isMultiVideoDl: Boolean) {
        // Non-positive totals report nothing, neither the stat event nor a span.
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
        // Skipped at zero run time, where the division would give Infinity or NaN.
        if (runTime > 0) {
            // KB per second with run time in milliseconds: 2048 KB over 4000 ms gives 512.0.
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
            .u(TRACE_SCENE)
            .s("native")
            .t("_type_flag", "flutrace")
    }

    private fun reportSpan(totalSize: Long, runTime: Double, fileCount: Int, channelOptType: Int, slowSpeedOptType: Int, downloadingFileCount: Int, fileSizeTotal: Long, isMultiVideoDl: Boolean) {
        // 首次或子 span 数达到上限时新建一个 trace 及其根 span
        if (traceId.isEmpty() || rootSpan == null || spanCount >= MAX_SPAN_COUNT) {
            // A new trace id starts a new trace; its root span is finished at once and later speed
            // spans hang off it.
            traceId = Utils.b()
            rootSpan = tracer
                .l(ROOT_SPAN_CODE)
                .r(traceId)
                .o(traceId)
                .t()?.apply {
                    configureSpan(this)
                    v(SpanStatus.SpanStatusCode.ok, "")
                    g()
                }
            // Reset so the new trace takes up to MAX_SPAN_COUNT (30) child spans.
            spanCount = 0
        }
        // Without a root span no speed span is sent.
        val rootSpan = rootSpan ?: return
        tracer
            .l(SPEED_SPAN_CODE)
            .r(traceId)
            .j(rootSpan)
            .t()?.apply {
                configureSpan(this)
                // The interval is divided by 1000 here, while the stat event carries the undivided
                // value.
                p("dim_0", CloudDriveDownloadSpeedGather.reportInterval / 1000)
                p("dim_1", RuntimeSettings.sIsForeground)
                p("dim_2", CloudDriveStats.getMemberType())
                p("dim_3", channelOptType)
                p("dim_4", slowSpeedOptType)
                p("dim_5", downloadingFileCount)
                p("dim_6", if (isMultiVideoDl) "1" else "0")
                p("indavg_0", fileCount)
                p("indavg_1", totalSize)
                p("indavg_2", runTime)
                if (runTime > 0) {
                    p("indavg_3", bytesToKb(totalSize) / (runTime / 1000))
                }
                p("indavg_7", fileSizeTotal)
                v(SpanStatus.SpanStatusCode.ok, "")
                g()
                // Counted only when the span was created, so a failed build does not use up the
                // trace's quota.
                spanCount++
            }
    }

    companion object {
        const val TRACE_NAME = "download_speed"
        const val TRACE_BID = "quark_flutter_cloud_disk"
        const val TRACE_SCENE = "download_user_speed"
        const val ROOT_SPAN_CODE = "download_speed_root"
        const val SPEED_SPAN_CODE = "download_speed"
        private const val MAX_SPAN_COUNT = 30
    }
}
