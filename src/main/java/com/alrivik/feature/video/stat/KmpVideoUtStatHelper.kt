package com.alrivik.feature.video.stat

import com.alrivik.business.stat.StatAgent
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAISubmitData
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

/** The cloud video player's (KMP) statistics: each a click hit on the player page with the video's context. */
object KmpVideoUtStatHelper {
    private const val PAGE = "page_video_cloud_player"

    private fun VideoContext.args(): MutableMap<String, String> = mutableMapOf(
        "fid" to fid,
        "resolution" to (resolutionName ?: ""),
        "tab_id" to tabId,
        "scene" to if (isBackupSeries) "backup_series" else "normal",
    )

    fun statForwardStepClick(context: VideoContext, step: Int) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CLICK, "forward_step_click", null, null,
            "a2s0k.cloud_player.more.forward_step", context.args().apply { put("step", step.toString()) })
    }

    /** A subtitle was put on the video: the player loaded it, or failed to. */
    fun statSubtitleApply(context: VideoContext, subtitle: SubtitleInfo?, success: Boolean) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "subtitle_apply", null, null, null,
            context.args().apply { putSubtitle(subtitle); put("success", if (success) "1" else "0") })
    }

    /** The user picked a subtitle for the video. */
    fun statSubtitleSelected(context: VideoContext, subtitle: SubtitleInfo?) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CLICK, "subtitle_selected", null, null,
            "a2s0k.cloud_player.subtitle.select", context.args().apply { putSubtitle(subtitle) })
    }

    /** A picked subtitle was loaded (the tip that says so was shown). */
    fun statSubtitleLoadResult(context: VideoContext, subtitle: SubtitleInfo?, success: Boolean) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "subtitle_load_result", null, null, null,
            context.args().apply { putSubtitle(subtitle); put("success", if (success) "1" else "0") })
    }

    /** An AI subtitle came back from the server made, or not. */
    fun statAISubtitleResult(context: VideoContext, subtitle: SubtitleInfo?, success: Boolean, vendor: String, errMsg: String, code: Int) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "ai_subtitle_result", null, null, null,
            context.args().apply {
                putSubtitle(subtitle)
                put("success", if (success) "1" else "0")
                put("vendor", vendor)
                put("err_msg", errMsg)
                put("code", code.toString())
            })
    }

    /** The user asked for a subtitle (an AI translation among them), from the page (pageClick) or elsewhere. */
    fun statSubtitleClick(videoContext: VideoContext, pageClick: Boolean, subtitleInfo: SubtitleInfo?) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CLICK, "subtitle_click", null, null,
            "a2s0k.cloud_player.subtitle.click", videoContext.args().apply { putSubtitle(subtitleInfo); put("page_click", if (pageClick) "1" else "0") })
    }

    /** The user picked an AI subtitle to be made, from the page (pageClick) or elsewhere. */
    fun statSubtitleSelect(context: VideoContext, pageClick: Boolean, subtitle: SubtitleInfo?) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CLICK, "subtitle_select", null, null,
            "a2s0k.cloud_player.subtitle.ai_select", context.args().apply { putSubtitle(subtitle); put("page_click", if (pageClick) "1" else "0") })
    }

    /** The server took an AI subtitle task. */
    fun statAISubtitleSubmitSuccess(context: VideoContext, data: SubtitleAISubmitData, sourceLang: String, translateLang: String) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "ai_subtitle_submit", null, null, null,
            context.args().apply {
                put("task_id", data.taskId ?: "")
                put("status", data.status.toString())
                put("source_lang", sourceLang)
                put("translate_lang", translateLang)
            })
    }

    /** The server refused an AI subtitle translation. */
    fun statAISubtitleTranslateFailed(context: VideoContext, sourceLang: String, translateLang: String, code: Int, errMsg: String) {
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "ai_subtitle_translate_failed", null, null, null,
            context.args().apply {
                put("source_lang", sourceLang)
                put("translate_lang", translateLang)
                put("code", code.toString())
                put("err_msg", errMsg)
            })
    }

    private fun MutableMap<String, String>.putSubtitle(subtitle: SubtitleInfo?) {
        put("subtitle_type", (subtitle?.subtitleType ?: 0).toString())
        put("subtitle_fid", subtitle?.fid ?: "")
        put("source_lang", subtitle?.aiInfo?.sourceLanguage ?: "")
        put("translate_lang", subtitle?.aiInfo?.translateLanguage ?: "")
    }
}
