/*
 * Turns each preview trace into an event name, a map of attributes and a success flag, and hands
 * them to the search page's trace reporter through one private helper.
 */
package com.alrivik.feature.aivideo.stat

import com.alrivik.feature.searchpage.aivideo.AiVideoTraceHelper as AiVideoTraceReporter

/**
 * The AI video preview's traces (play, first frame, save, export), each one span reported by the AI
 * video's own span reporter (searchpage.aivideo.AiVideoTraceHelper).
 */
object AiVideoTraceHelper {

    private fun report(event: String, params: Map<String, Any?>, success: Boolean?) {
        val attributes = HashMap<String, Any>()
        // Pairs go one by one through the reporter's putIfNotNull into a fresh map, which is what
        // gets submitted.
        params.forEach { (key, value) -> AiVideoTraceReporter.putIfNotNull(attributes, key, value) }
        AiVideoTraceReporter.submitTraceAsync(event, attributes, success)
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

    /**
     * Success is derived from the code: 0 gives true, any other, such as 5, gives false.
     */
    @JvmStatic
    fun exportResult(errorCode: Int, errorMessage: String?) =
        report("ai_video_preview_export", mapOf("dim_0" to errorCode, "error_msg" to errorMessage), errorCode == 0)
}
