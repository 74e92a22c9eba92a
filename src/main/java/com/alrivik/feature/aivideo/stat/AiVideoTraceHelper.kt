package com.alrivik.feature.aivideo.stat

import com.efs.tracing.SpanStatus
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig

/** The AI video preview's traces (play, first frame, save, export), each one span on one tracer. */
object AiVideoTraceHelper {
    private const val TRACER_NAME = "ai_video_preview_trace"

    private val tracer: Tracer by lazy {
        Tracer(TRACER_NAME, "", TracerConfig().apply { uploadRightNow = true })
    }

    private fun report(event: String, params: Map<String, Any?>, success: Boolean?) {
        try {
            val span = tracer.spanBuilder(event).startSpan()
            params.forEach { (key, value) -> if (value != null) span.setAttribute(key, value) }
            if (success != null) {
                span.setStatus(if (success) SpanStatus.SpanStatusCode.ok else SpanStatus.SpanStatusCode.error, "")
            }
            span.end()
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun tracePlayStart(from: String?, parentId: String?, url: String?) =
        report("ai_video_preview_play", mapOf("dim_0" to from, "dim_1" to parentId, "url" to url), null)

    @JvmStatic
    fun traceFirstFrame(costMs: Long) = report("ai_video_preview_first_frame", mapOf("indavg_0" to costMs), true)

    @JvmStatic
    fun tracePlayError(errorCode: Int?, errorMessage: String?) =
        report("ai_video_preview_play_error", mapOf("dim_0" to errorCode, "error_msg" to errorMessage), false)

    @JvmStatic
    fun traceDownloadFailed(errorCode: Int, errorMessage: String?) =
        report("ai_video_preview_download", mapOf("dim_0" to errorCode, "error_msg" to errorMessage), false)

    @JvmStatic
    fun traceLivePhotoSave(success: Boolean, exportCostMs: Long, saveCostMs: Long, errorCode: Int, info: String?) =
        report("ai_video_preview_live_photo_save",
            mapOf("dim_0" to errorCode, "indavg_0" to exportCostMs, "indavg_1" to saveCostMs, "info" to info), success)

    @JvmStatic
    fun exportResult(errorCode: Int, errorMessage: String?) =
        report("ai_video_preview_export", mapOf("dim_0" to errorCode, "error_msg" to errorMessage), errorCode == 0)
}
