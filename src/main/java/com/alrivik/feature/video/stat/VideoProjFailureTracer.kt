/*
 * Reports the outcome of a video screen-cast, or of a seek during a cast, as a one-span trace
 * through the tracing SDK. A lazily created singleton builds its Tracer when it is constructed.
 * Each report takes a string map, creates a fresh trace id and starts a span whose span id equals
 * that trace id. It fills numbered dimension fields, average-metric fields and plain attributes
 * from the map, marks the span ok and ends it right away. An empty map is logged and then dropped,
 * and any Exception raised while building a report is caught and discarded.
 */
package com.alrivik.feature.video.stat

import com.efs.tracing.Span
import com.efs.tracing.SpanStatus
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import com.efs.tracing.TracerProvider
import com.efs.tracing.Utils
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.clouddrive.member.MemberModel
import com.alrivik.webcore.WpkCoreIniter

/**
 * The constructor is private, so the only instance is the one reached through `instance`.
 */
class VideoProjFailureTracer private constructor() {

    companion object {

        /**
         * Kotlin's default `lazy` is synchronized, so concurrent first calls still share one
         * instance.
         */
        val instance: VideoProjFailureTracer
            get() = instanceHolder.value

        const val TRACE_NAME = "video_cast_result_checker"

        const val TRACE_BID = "your_trace_bid"

        private val instanceHolder = lazy {
            VideoProjFailureTracer()
        }

        // 视频投屏场景定义
        const val TRACE_SCENE = "video_cast"
        const val ROOT_SPAN_CODE = "cast_result"

        // 投屏seek场景定义
        const val TRACE_SEEK_SPAN = "cast_seek_result"
    }

    /**
     * The tracer is built once, when the singleton is first created, and `WpkCoreIniter.init()`
     * runs before the config is set up.
     */
    private var tracer: Tracer? = buildTracer()

    private var enabled = false

    /**
     * A sample rate of 1.0 keeps every trace. The span timeout is 2 × 60 × 1000 = 120000 ms, and
     * the tracer cache holds at most 50 entries for up to 5 × 60 × 1000 = 300000 ms.
     */
    private fun buildTracer(): Tracer {
        WpkCoreIniter.init()
        val tracerConfig = TracerConfig().apply {
            bid = TRACE_BID
            sampleRate = 1.0
            spanTimeout = 2 * 60 * 1000
            tracerCacheConfig.maxCount = 50
            tracerCacheConfig.maxAgeMillis = 5 * 60 * 1000
        }
        return TracerProvider.builder().setName(TRACE_NAME).setConfig(tracerConfig).build()
    }

    fun generateTraceId(): String {
        return Utils.generateTraceId()
    }

    /**
     * The trace id is reused as the span id, so every call starts a separate trace. The caller
     * must end the returned span.
     */
    fun startRootSpan(traceId: String): Span {
        return getTracer().spanBuilder(ROOT_SPAN_CODE).setTraceId(traceId).setSpanId(traceId).startSpan()
    }

    /**
     * The flag starts out false.
     */
    fun isEnabled(): Boolean {
        return enabled
    }

    fun reportCastResult(
        params: Map<String, String?>,
        isCastSucc: Boolean
    ) {
        ULog.i("VideoProjFailureTracer", "reportVideoProjResult ")
        if (params.isEmpty()) {
            return
        }
        try {
            val trace = startRootSpan(generateTraceId()).apply {
                setModule(TRACE_SCENE)
                s("native")
                t("_type_flag", "flutrace")
                // 维度
                setAttribute("dim_0", params["b_type"])
                // This is "1" for a successful cast and "0" for a failure.
                setAttribute("dim_1", if(isCastSucc) {"1"} else {"0"})
                setAttribute("dim_2", params["domain"])
                setAttribute("dim_3", params["error_code"])
                setAttribute("dim_4", params["reason"])
                setAttribute("dim_5", params["resolution"])
                setAttribute("dim_6", params["format"])
                setAttribute("dim_7", params["codec"])
                setAttribute("dim_8", params["device_engine"])
                // Only the exact string "1" gives "1". A null value or any other value gives "0",
                // and the same rule applies to dim_10.
                setAttribute("dim_9", if(params["proj_apollo"] == "1") {"1"} else {"0"})
                setAttribute("dim_10", if(params["is_local"] == "1") {"1"} else {"0"})
                setAttribute("dim_11", params["device_manu"])
                setAttribute("dim_12", params["hls_type"])
                // A missing width or height becomes 0, so "1920" and "1080" give "1920x1080" while
                // missing values give "0x0". A non-numeric string makes `toInt` throw, the catch
                // below swallows it, and the whole report is lost.
                val width = params["width"]?.toInt() ?: 0
                val height = params["height"]?.toInt() ?: 0
                setAttribute("dim_13", "${width}x${height}")
                setAttribute("dim_14", params["is_local"])

                // 指标
                setAttribute("indavg_0", params["fps"]?.toFloat() ?: 0.0)
                setAttribute("indavg_1", params["bitrate"])
                val size = params["size"]?.toLong() ?: 0
                // This converts bytes to MiB, so 5242880 becomes 5.0. A zero, negative or missing
                // size gives 0.0.
                setAttribute("indavg_2", if (size > 0) size / 1048576.0 else 0.0)
                val costTime = params["cost_time"]?.toLong() ?: 0
                setAttribute("indavg_3", costTime)

                // 属性
                setAttribute("pj_v_url", if(costTime > 0) {"1"} else {"0"})
                setAttribute("right", MemberModel.getInstance().getMemberRight())
                setAttribute("width", params["width"])
                setAttribute("height", params["height"])
                setAttribute("has_subtitle", params["has_subtitle"])
                setAttribute("has_audio", params["has_audio"])
                val originUrl = params["origin_url"]
                setAttribute("pj_origin_url", params["video_url"])
                setAttribute("pj_origin_url_for_apollo", originUrl)
                // This is "1" only when origin_url is present and non-empty.
                setAttribute("cast_url_type", if (originUrl != null && originUrl.isNotEmpty()) "1" else "0")
                setAttribute("pj_v_fid", params["fid"])
                setAttribute("pj_v_title", params["title"])
                setAttribute("is_load_subtitle", params["is_load_subtitle"])
                setAttribute("is_load_audio", params["is_load_audio"])
                setStatus(SpanStatus.SpanStatusCode.ok, "")
            }
            // The span is ended as soon as it is filled, so the span covers no real duration.
            trace.end()
        } catch (e: Exception) {
        }
    }

    /**
     * This follows the same flow as the cast report but uses its own span code and fewer
     * dimensions. Here result, proj_apollo and is_local are passed through as they are rather than
     * mapped to "1" or "0".
     */
    fun reportSeekResult(
        params: Map<String, String?>
    ) {
        ULog.i("VideoProjFailureTracer", "reportVideoProjResult ")
        if (params.isEmpty()) {
            return
        }
        try {
            val traceId = generateTraceId()
            // The span is built the same way `startRootSpan` builds one, with the trace id reused
            // as the span id, but under the seek span code.
            val rootSpanSeek = getTracer().spanBuilder(TRACE_SEEK_SPAN).setTraceId(traceId).setSpanId(traceId).startSpan().apply {
                setModule(TRACE_SCENE)
                s("native")
                t("_type_flag", "flutrace")
                // 维度
                setAttribute("dim_0", params["b_type"])
                setAttribute("dim_1", params["result"])
                setAttribute("dim_2", params["resolution"])
                setAttribute("dim_3", params["format"])
                setAttribute("dim_4", params["codec"])
                setAttribute("dim_5", params["engine"])
                setAttribute("dim_6", params["proj_apollo"])
                setAttribute("dim_7", params["is_local"])
                setAttribute("dim_8", params["device_manu"])
                setAttribute("dim_9", params["hls_type"])

                // 指标
                setAttribute("indavg_0", params["fps"]?.toFloat() ?: 0.0)
                setAttribute("indavg_1", params["bitrate"])
                val size = params["size"]?.toLong() ?: 0
                setAttribute("indavg_2", if (size > 0) size / 1048576.0 else 0.0)
                val costTime = params["cost_time"]?.toLong() ?: 0
                setAttribute("indavg_3", costTime)

                // 属性
                val originUrl = params["origin_url"]
                setAttribute("pj_origin_url", params["video_url"])
                setAttribute("pj_origin_url_for_apollo", originUrl)
                setAttribute("cast_url_type", if (originUrl != null && originUrl.isNotEmpty()) "1" else "0")
                setAttribute("pj_v_fid", params["fid"])
                setAttribute("pj_v_title", params["title"])
                setAttribute("is_load_subtitle", params["is_load_subtitle"])
                setAttribute("is_load_audio", params["is_load_audio"])
                setStatus(SpanStatus.SpanStatusCode.ok, "")
            }
            rootSpanSeek.end()
        } catch (e: Exception) {
        }
    }

    /**
     * When the field is null, a tracer is built on the spot, and that fallback is not stored back
     * into the field.
     */
    fun getTracer(): Tracer {
        return tracer ?: buildTracer()
    }
}
