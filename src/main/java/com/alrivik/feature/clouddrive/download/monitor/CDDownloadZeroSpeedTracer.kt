/*
 * Supplies one shared tracer for zero-download-speed reporting, together with the switch that
 * decides whether zero-speed checks run. The first read of the lazy instance builds the tracer,
 * and building it also reads the remote flag, so isZeroCheckEnabled has its real value only after
 * that read. startSpan opens a root span whose trace id and span id are both the caller's value,
 * such as one from newTraceId.
 */
package com.alrivik.feature.clouddrive.download.monitor

import com.efs.tracing.Span
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import com.efs.tracing.TracerProvider
import com.efs.tracing.Utils
import com.uc.sdk.cms.CMSService
import com.alrivik.webcore.WpkCoreIniter

/**
 * 下载链路零下载速度 Tracer 埋点
 */
class CDDownloadZeroSpeedTracer private constructor() {

    // 零下速度是否开启检测，默认是开启的
    private var zeroCheckEnabled = false
    /**
     * This must stay below zeroCheckEnabled. Kotlin runs initializers in order, so if it came
     * first, the flag set by createTracer would then be reset to false.
     */
    private var tracer: Tracer? = createTracer()

    companion object {
        const val TRACE_BID = "quark_flutter_cloud_disk"
        const val TRACE_SCENE = "clouddrive_download"
        const val TRACE_NAME = "download_speed_checker"
        const val ROOT_SPAN_CODE = "zero_speed"

        val instance: CDDownloadZeroSpeedTracer by lazy { CDDownloadZeroSpeedTracer() }
    }

    private fun createTracer(): Tracer {
        WpkCoreIniter.init()
        val flag =
            CMSService.getInstance().getParamConfig("cms_cloud_download_zero_check", "1")
        // Only the exact string "1" turns the check on; any other value leaves it off.
        zeroCheckEnabled =  "1" == flag
        val builder = TracerConfig().apply {
            bid = TRACE_BID
            sampleRate = 1.0
            spanTimeout = 120000
            // 缓存配置：最多 50 条，最长 5 分钟
            tracerCacheConfig.maxCount = 50
            tracerCacheConfig.maxAgeMillis = 5 * 60 * 1000
        }
        return TracerProvider.builder()
            .setName(TRACE_NAME)
            .setConfig(builder)
            .build()
    }

    fun getTracer(): Tracer {
        return tracer ?: createTracer()
    }

    fun startSpan(traceId: String): Span {
        return getTracer().spanBuilder(ROOT_SPAN_CODE)
            .setTraceId(traceId)
            .setSpanId(traceId)
            .startSpan()
    }

    fun isZeroCheckEnabled(): Boolean {
        return zeroCheckEnabled
    }

    fun newTraceId(): String {
        return Utils.generateTraceId()
    }
}
