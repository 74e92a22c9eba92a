/*
 * Sends the preview page's click events through StatAgent, each built by one private helper with
 * the same SPM b-part and event category; the public methods differ only in arg1 and, for a failed
 * save, an error_msg argument.
 */
package com.alrivik.feature.aivideo.stat

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.IUtStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent

/** The AI video preview page's clicks (page_ai_video_preview); each carries the page's entry and extras. */
object AiVideoPreviewStatHelper {
    const val PAGE_NAME = "page_ai_video_preview"
    private const val SPM_B = "ai_video_preview"
    private const val EV_CT = "ai_mobile_video"

    private fun stat(page: IUtStatPage?, arg1: String, from: String?, extras: Map<String, String>?,
                     vararg more: Pair<String, String>) {
        // With no page given, the event is filed under PAGE_NAME, as onPlayToggle always does.
        val pageName = page?.pageName ?: PAGE_NAME
        val args = HashMap<String, String>()
        extras?.let { args.putAll(it) }
        // from is written after the extras and the extra pairs after from, so later values win:
        // extras holding from=a and k=v, with from null, give k=v and from set to an empty string.
        args["from"] = from ?: ""
        more.forEach { args[it.first] = it.second }
        StatAgent.statControlEvent(UtControlEvent.create(pageName, arg1, Spm.create(SPM_B, "0", arg1), EV_CT), args)
    }

    @JvmStatic
    fun onPublishClick(page: IUtStatPage?, from: String?, extras: Map<String, String>?) =
        stat(page, "publish_click", from, extras)

    @JvmStatic
    fun onSaveClick(page: IUtStatPage?, from: String?, extras: Map<String, String>?) =
        stat(page, "save_click", from, extras)

    @JvmStatic
    fun onSaveFailed(page: IUtStatPage?, from: String?, errorMessage: String?, extras: Map<String, String>?) =
        stat(page, "save_fail", from, extras, "error_msg" to (errorMessage ?: ""))

    @JvmStatic
    fun statVideoSaved(page: IUtStatPage?, from: String?, extras: Map<String, String>?) =
        stat(page, "save_success", from, extras)

    @JvmStatic
    fun onPlayToggle(from: String?, play: Boolean, extras: Map<String, String>?) =
        stat(null, if (play) "play_click" else "pause_click", from, extras)
}
