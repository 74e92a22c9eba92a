/*
 * Times each step by storing its start time under the step's name. On stop, the elapsed
 * milliseconds are written as step_cost, for example module_init_cost. The record methods add
 * source details and stat params, and fail or finish sends the span once through the base class.
 */
package com.talvovex.home.detail.preview.bgm.trace

/** The BGM panel's first load: module init, video and audio downloads, each timed; failure codes 1-3. */
class ASBgmLoadInitTraceSpan : ASBgmTraceSpan("as_bgm_load_init") {
    private val starts = HashMap<String, Long>()

    private fun start(step: String) {
        starts[step] = System.currentTimeMillis()
    }

    private fun stop(step: String) {
        // A stop without a matching start records nothing. A second stop measures again from the
        // same start and overwrites the cost.
        starts[step]?.let { put("${step}_cost", System.currentTimeMillis() - it) }
    }

    fun setStatParams(params: Map<String, String>?) = putStat(params)
    fun startModuleInit() = start("module_init")
    fun endModuleInit() = stop("module_init")
    fun startVideoDownload() = start("video_download")
    fun endVideoDownload() = stop("video_download")
    fun startAudioDownload() = start("audio_download")
    fun endAudioDownload() = stop("audio_download")

    fun recordVideo(url: String?, durationMs: Long, localPath: String?) {
        put("video_url", url)
        put("video_duration", durationMs)
        put("video_path", localPath)
    }

    fun recordAudio(url: String?, durationMs: Long, localPath: String?) {
        put("audio_url", url)
        put("audio_duration", durationMs)
        put("audio_path", localPath)
    }

    fun fail(code: Int, reason: String) = end(false, code, reason)

    fun finish() = end(true, 0, null)
}
