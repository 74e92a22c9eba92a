package com.talvovex.home.detail.preview.bgm.utils

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent

/** The BGM panel's events on the AI video preview page, each with the preview's statistics parameters. */
object ASBgmStatHelper {
    private const val PAGE_NAME = "page_ai_video_preview"
    private const val SPM_B = "ai_video_preview"

    private fun stat(arg1: String, params: Map<String, String>?, vararg more: Pair<String, String>) {
        val args = HashMap<String, String>()
        params?.let { args.putAll(it) }
        more.forEach { args[it.first] = it.second }
        StatAgent.statControlEvent(UtControlEvent.create(PAGE_NAME, arg1, Spm.create(SPM_B, "bgm", arg1)), args)
    }

    /** The list dialog shown; hasOriginal 1 when the video has its own music. */
    @JvmStatic
    fun statDialogExpose(params: Map<String, String>?, hasOriginal: Int) = stat("bgm_dialog_expose", params, "has_original" to hasOriginal.toString())

    @JvmStatic
    fun statDialogClick(params: Map<String, String>?, button: String) = stat("bgm_dialog_click", params, "button" to button)

    @JvmStatic
    fun statExtractAudioClick(params: Map<String, String>?) = stat("bgm_extract_audio_click", params)

    @JvmStatic
    fun statAudioEdit(params: Map<String, String>?) = stat("bgm_audio_edit", params)

    /** The delete confirmation's answer: 1 delete, 0 cancel. */
    @JvmStatic
    fun statDeleteDialogClick(params: Map<String, String>?, confirm: Int) = stat("bgm_delete_dialog_click", params, "confirm" to confirm.toString())
}
