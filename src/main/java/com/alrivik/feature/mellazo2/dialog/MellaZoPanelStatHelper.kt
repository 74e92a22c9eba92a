package com.alrivik.feature.mellazo2.dialog

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent

/**
 * The AI picture and video panels' statistics (page "page_ai_pic_panel"): the templates shown and
 * the prompt words added or removed, in the panel or in its prompt dialog.
 */
object MellaZoPanelStatHelper {
    private const val PAGE_NAME = "page_ai_pic_panel"
    private const val SPM_B = "ai_pic_panel"

    private val TEMPLATE_EXPOSE = event("template", "template_show")
    private val PROMPT_ACTION = event("prompt", "prompt_click")
    private val PROMPT_DIALOG_SHOW = event("prompt", "prompt_dialog_show")
    private val REF_IMAGE_SHOW = event("ref_image", "ref_image_show")
    private val REF_IMAGE_RESULT = event("ref_image", "ref_image_upload_result")
    private val REF_IMAGE_REMOVE = event("ref_image", "ref_image_remove")

    private fun event(block: String, arg1: String): UtControlEvent =
        UtControlEvent.create(PAGE_NAME, arg1, Spm.create(SPM_B, block, arg1))

    /** A template shown in a panel's list; nothing is sent while the list does not ask for it. */
    @JvmStatic
    fun statTemplateExposure(enabled: Boolean, templateId: String?, type: String?, index: Int, tab: String?) {
        if (!enabled) return
        StatAgent.exposure(
            TEMPLATE_EXPOSE,
            mapOf("template_id" to (templateId ?: ""), "type" to (type ?: ""), "index" to index.toString(), "tab" to (tab ?: ""))
        )
    }

    /** A prompt word added or removed ("add", "delete"): the prompt it gives and the word's category. */
    @JvmStatic
    fun reportPromptAction(isInPanel: Boolean, prompt: String?, category: String?, action: String) {
        StatAgent.click(
            PROMPT_ACTION,
            mapOf("in_panel" to isInPanel.toString(), "prompt" to (prompt ?: ""), "category" to (category ?: ""), "action" to action)
        )
    }

    @JvmStatic
    fun reportDialogShown(isInPanel: Boolean) {
        StatAgent.exposure(PROMPT_DIALOG_SHOW, mapOf("in_panel" to isInPanel.toString()))
    }

    /** A reference picture shown in the search bar, in the panel or outside it. */
    @JvmStatic
    fun statShow(isInPanel: Boolean) {
        StatAgent.exposure(REF_IMAGE_SHOW, mapOf("in_panel" to isInPanel.toString()))
    }

    /** A reference picture's upload ended, uploaded or failed. */
    @JvmStatic
    fun statResult(isInPanel: Boolean, success: Boolean) {
        StatAgent.exposure(REF_IMAGE_RESULT, mapOf("in_panel" to isInPanel.toString(), "result" to if (success) "1" else "0"))
    }

    /** A reference picture removed from the search bar; the source is the page the search page came from. */
    @JvmStatic
    fun reportRemoveRefImage(sourceId: String?) {
        StatAgent.click(REF_IMAGE_REMOVE, mapOf("source" to (sourceId ?: "")))
    }
}
