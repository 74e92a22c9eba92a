package com.alrivik.feature.mellazo2.dialog

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.DefaultUtStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData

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
    private val TEMPLATE_CLICK = event("template", "template_click")
    private val GENERATE = event("generate", "generate_click")
    private val AUTO_PROMPT_GENERATE = event("generate", "auto_prompt_generate")
    private val POLISH_GENERATE = event("polish", "polish_generate")
    private val POLISH_SELECT = event("polish", "polish_select")
    private val HISTORY_CLICK = event("history", "history_click")
    private val STYLE_POPUP_SHOW = event("style", "style_popup_show")
    private val STYLE_SELECT = event("style", "style_select")
    private val PANEL_EXIT = event("panel", "panel_exit")
    private val REF_IMAGE_SHOW = event("ref_image", "ref_image_show")
    private val REF_IMAGE_RESULT = event("ref_image", "ref_image_upload_result")
    private val REF_IMAGE_REMOVE = event("ref_image", "ref_image_remove")
    private val REF_IMAGE_UPLOAD_CLICK = event("ref_image", "ref_image_upload_click")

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

    /** The reference picture's upload button tapped, in the panel or outside it. */
    @JvmStatic
    fun statUploadRefImageClick(isInPanel: Boolean) {
        StatAgent.click(REF_IMAGE_UPLOAD_CLICK, mapOf("in_panel" to isInPanel.toString()))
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

    /** A template tapped in a panel's list ("ai_pic" or "ai_video"), at its position. */
    @JvmStatic
    fun statTemplateClick(isInPanel: Boolean, position: Int, template: MellaZoTemplateData?, type: String?) =
        templateClick(isInPanel, position, template?.templateId, type)

    @JvmStatic
    fun statTemplateClick(isInPanel: Boolean, position: Int, template: AiVideoTemplateData?, type: String?) =
        templateClick(isInPanel, position, template?.templateId, type)

    private fun templateClick(isInPanel: Boolean, position: Int, templateId: String?, type: String?) {
        StatAgent.click(
            TEMPLATE_CLICK,
            mapOf("in_panel" to isInPanel.toString(), "index" to position.toString(), "template_id" to (templateId ?: ""), "type" to (type ?: ""))
        )
    }

    /** One of a panel's option buttons (size, clarity, polish, music ...) tapped: its event name and block. */
    @JvmStatic
    fun statFuncButtonClick(isInPanel: Boolean, type: String?, arg1: String, block: String) {
        StatAgent.click(event(block, arg1), mapOf("in_panel" to isInPanel.toString(), "type" to (type ?: "")))
    }

    /** A drawing or video asked for with this text. */
    @JvmStatic
    fun statGenerate(isInPanel: Boolean, type: String?, query: String?) {
        StatAgent.click(GENERATE, mapOf("in_panel" to isInPanel.toString(), "type" to (type ?: ""), "query" to (query ?: "")))
    }

    /** A drawing or video asked for with the automatic prompt on (autoPrompt 2), before the generate click itself. */
    @JvmStatic
    fun statAutoPromptGenerate(isInPanel: Boolean, type: String?, query: String?) {
        StatAgent.click(AUTO_PROMPT_GENERATE, mapOf("in_panel" to isInPanel.toString(), "type" to (type ?: ""), "query" to (query ?: "")))
    }

    /** A video asked for from the AI video panel, with its template, options, frames and where they came from. */
    @JvmStatic
    fun statGenerate(
        isInPanel: Boolean, template: AiVideoTemplateData?, clickType: String?, promptMode: String?, templateSelected: String?,
        templateId: String?, query: String?, sizeId: String?, hasHeadFrame: Int, hasTailFrame: Int, headFrom: String?,
        tailFrom: String?, autoBgm: Int, deepThink: Int, generateId: String?, sourceFrom: String?, deepLinkFrom: String?,
        hasMaterial: Boolean, sourceType: String?
    ) {
        val args = linkedMapOf(
            "in_panel" to isInPanel.toString(), "type" to "ai_video", "click_type" to (clickType ?: ""),
            "prompt_mode" to (promptMode ?: ""), "template_selected" to (templateSelected ?: ""), "template_id" to (templateId ?: ""),
            "query" to (query ?: ""), "size" to (sizeId ?: ""), "head_frame" to hasHeadFrame.toString(),
            "tail_frame" to hasTailFrame.toString(), "head_from" to (headFrom ?: ""), "tail_from" to (tailFrom ?: ""),
            "auto_bgm" to autoBgm.toString(), "deep_think" to deepThink.toString(), "generate_id" to (generateId ?: ""),
            "source_from" to (sourceFrom ?: ""), "deeplink_from" to (deepLinkFrom ?: ""), "has_material" to (if (hasMaterial) "1" else "0"),
            "source_type" to (sourceType ?: "")
        )
        template?.statInfo?.let { args.putAll(it) }
        StatAgent.click(GENERATE, args)
    }

    /** A drawing or video asked for with the polished text instead of the typed one. */
    @JvmStatic
    fun statPolishGenerate(isInPanel: Boolean, type: String?, query: String?, polishedQuery: String?) {
        StatAgent.click(
            POLISH_GENERATE,
            mapOf("in_panel" to isInPanel.toString(), "type" to (type ?: ""), "query" to (query ?: ""), "polished_query" to (polishedQuery ?: ""))
        )
    }

    @JvmStatic
    fun statPolishSelect(isInPanel: Boolean, polishId: String?) {
        StatAgent.click(POLISH_SELECT, mapOf("in_panel" to isInPanel.toString(), "polish_id" to (polishId ?: "")))
    }

    /** The creation history opened: signed in or not, the page it opens and whether it opens as a web page. */
    @JvmStatic
    fun statHistoryClick(isInPanel: Boolean, isLogin: Boolean?, url: String?, openH5: Boolean, type: String?) {
        StatAgent.click(
            HISTORY_CLICK,
            mapOf("in_panel" to isInPanel.toString(), "is_login" to (isLogin == true).toString(), "url" to (url ?: ""),
                "open_h5" to openH5.toString(), "type" to (type ?: ""))
        )
    }

    @JvmStatic
    fun statStylePopupShow(isInPanel: Boolean) {
        StatAgent.exposure(STYLE_POPUP_SHOW, mapOf("in_panel" to isInPanel.toString()))
    }

    @JvmStatic
    fun statStyleSelect(isInPanel: Boolean, position: Int, styleId: String?, styleTitle: String?) {
        StatAgent.click(
            STYLE_SELECT,
            mapOf("in_panel" to isInPanel.toString(), "index" to position.toString(), "style_id" to (styleId ?: ""), "style" to (styleTitle ?: ""))
        )
    }

    /** The panel closed: its page's name is sent with the event. */
    @JvmStatic
    fun statPanelExit(page: DefaultUtStatPage?) {
        StatAgent.click(PANEL_EXIT, mapOf("page" to (page?.pageName ?: "")))
    }

    // the search page's picture panel (QkEvoMellaZoPresenter).
    private val PANEL_ENTER = event("panel", "panel_show")

    /** The panel shown, with the text and files the search bar holds: the panel's stat page, closed by statPanelExit. */
    @JvmStatic
    fun statPanelEnter(isInPanel: Boolean, query: String?, hasFile: Boolean, type: String?): DefaultUtStatPage {
        StatAgent.exposure(
            PANEL_ENTER,
            mapOf("in_panel" to isInPanel.toString(), "query" to (query ?: ""), "has_file" to hasFile.toString(), "type" to (type ?: ""))
        )
        return DefaultUtStatPage(PAGE_NAME, Spm.create(SPM_B))
    }

    /** A drawing asked for: how (button or send), the template, its settings and where the picture came from. */
    @JvmStatic
    fun statGenerate(
        isInPanel: Boolean, template: MellaZoTemplateData?, clarityId: String?, clickType: String?, position: String?,
        templateSelected: String?, templateId: String?, query: String?, sizeId: String?, featureId: String?,
        searchFrom: String?, deepLinkSearchFrom: String?, hasPic: Boolean, fileFrom: String?
    ) {
        StatAgent.click(
            GENERATE,
            mapOf(
                "in_panel" to isInPanel.toString(), "type" to "ai_pic", "query" to (query ?: ""),
                "click_type" to (clickType ?: ""), "index" to (position ?: ""), "template_selected" to (templateSelected ?: ""),
                "template_id" to (templateId ?: template?.templateId ?: ""), "clarity" to (clarityId ?: ""),
                "size" to (sizeId ?: ""), "style" to (featureId ?: ""), "search_from" to (searchFrom ?: ""),
                "deeplink_search_from" to (deepLinkSearchFrom ?: ""), "has_material" to (if (hasPic) "1" else "0"),
                "file_from" to (fileFrom ?: "")
            )
        )
    }
}
