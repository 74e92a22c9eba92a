/*
 * Records analytics events for the AI command flow. Each public method picks an SPM c segment and
 * may pass a lambda that adds its own fields, then hands off to one of three private helpers. A
 * helper builds a KMPUtEvent named "<c>_show", "<c>_click" or "<c>_cancel", copies commonArgs into
 * a new map, applies the lambda and sends the event through StatAgent. Two mutable fields carry
 * state between calls: startTime (set by startProcessing, read and cleared by cancel and finish)
 * and userPrompt (set by the click, send and setter methods, read by the finish, refuse and safety
 * events).
 */
package com.bririlin.dorvebex.feature.aicommand.stat

import com.bririlin.kmp.base.stat.KMPSpm
import com.bririlin.kmp.base.stat.KMPUtEvent
import com.bririlin.kmp.base.stat.StatAgent
import com.bririlin.kmp.base.utils.clock
import com.bririlin.dorvebex.feature.aicommand.request.AICommandResponse

/**
 * AI 指令流程的埋点收口。
 *
 * - click：点击按钮类事件
 * - show：曝光类事件
 * - cancel：取消类事件
 */
class AICommandStat(
    tabType: String?,
    subTab: String?,
    imageNumber: String?,
    extra: Map<String, Any>?,
) {
    /** Common args (built at stat creation, copied into every event). */
    var commonArgs: Map<String, String> = mutableMapOf<String, String>().apply {
        put("entrance", Constants.ENTRANCE)
        put("tab_type", tabType ?: "")
        put("sub_tab", subTab ?: "")
        // Unlike the other fixed keys, a null image count is recorded as "0" rather than as an
        // empty string.
        put("image_number", imageNumber ?: "0")
        if (extra != null) {
            // Extra values are turned into strings with toString(). Because they are added after
            // the fixed keys, an extra key such as "tab_type" replaces the fixed value.
            putAll(extra.mapValues { it.value.toString() })
        }
    }.toMap()

    /**
     * Null means no timing is running. Cancel and finish add "time" only when this is set, then
     * reset it, so a second finish after a single start carries no "time".
     */
    var startTime: Long? = null
    /**
     * Holds the last prompt until it is overwritten. No method here clears it, so later events may
     * repeat an earlier prompt.
     */
    var userPrompt: String? = null

    // --- Public tracking methods ---

    fun showEntrance() = trackShow(Constants.SPM_C_ENTRANCE)

    fun clickEntrance() = trackClick(Constants.SPM_C_ENTRANCE)

    fun startProcessing() {
        // Call this before cancelProcessing or a finish method if the event should report a
        // duration.
        startTime = clock().currentTimeMillis
        trackShow(Constants.SPM_C_PROCESSING)
    }

    /**
     * The duration is reported in seconds as a decimal string. For example, a start at 1000 ms and
     * a cancel at 3500 ms give 2500 / 1000.0 = "2.5".
     */
    fun cancelProcessing() = trackClick(Constants.SPM_C_PROCESS_CANCEL) { map ->
        startTime?.let { start ->
            map["time"] = ((clock().currentTimeMillis - start) / 1000.0).toString()
        }
        startTime = null
    }

    fun showRecommendWord(s: String?) = trackShow(Constants.SPM_C_RECOMMAND_PROMPT) {
        it["content"] = s ?: ""
    }

    fun clickRecommendWord(c: String?) {
        // The prompt is stored before tracking so that a later finish, refuse or safety event
        // reports it as user_prompt.
        userPrompt = c
        trackClick(Constants.SPM_C_RECOMMAND_PROMPT) { it["content"] = c ?: "" }
    }

    fun clickSendMessage(c: String?) {
        userPrompt = c
        trackClick(Constants.SPM_C_SEND_MESSAGE) { it["content"] = c ?: "" }
    }

    /**
     * Updates the stored prompt without emitting any event.
     */
    fun setUserPromptValue(c: String?) {
        userPrompt = c
    }

    fun showVoiceBox() = trackShow(Constants.SPM_C_AI_VOICE_BOX)

    fun clickVoiceBox() = trackClick(Constants.SPM_C_AI_VOICE_BOX)

    /**
     * Sent through trackCancel, which records the event "ai_voice_box_cancel" on the control
     * channel.
     */
    fun cancelVoiceBox() = trackCancel(Constants.SPM_C_AI_VOICE_BOX)

    fun clickResend() = trackClick(Constants.SPM_C_RESEND)

    fun finishProcessing(response: AICommandResponse?) =
        trackShow(Constants.SPM_C_PROCESS_FINISH) { args ->
            startTime?.let { start ->
                args["time"] = ((clock().currentTimeMillis - start) / 1000.0).toString()
            }
            startTime = null
            // A null response, or null fields within it, are recorded as empty strings.
            args["original_image"] = response?.originalImageUrl ?: ""
            args["result_image"] = response?.resultImageUrl ?: ""
            args["user_prompt"] = userPrompt ?: ""
            args["intention"] = response?.outputInfo?.intention ?: ""
            // This variant always reports "manual". finishProcessingWithSource differs only in
            // choosing "voice" when isVoiceInput is true.
            args["input_source"] = "manual"
        }

    fun finishProcessingWithSource(response: AICommandResponse?, isVoiceInput: Boolean) =
        trackShow(Constants.SPM_C_PROCESS_FINISH) { args ->
            startTime?.let { start ->
                args["time"] = ((clock().currentTimeMillis - start) / 1000.0).toString()
            }
            startTime = null
            args["original_image"] = response?.originalImageUrl ?: ""
            args["result_image"] = response?.resultImageUrl ?: ""
            args["user_prompt"] = userPrompt ?: ""
            args["intention"] = response?.outputInfo?.intention ?: ""
            args["input_source"] = if (isVoiceInput) "voice" else "manual"
        }

    fun showRefuseAnswer() = trackShow(Constants.SPM_C_AI_REFUSE) {
        it["user_prompt"] = userPrompt ?: ""
    }

    fun showSafetyToast(reason: Int) = trackShow(Constants.SPM_C_AI_SAFETY) {
        it["user_prompt"] = userPrompt ?: ""
        // The reason code is sent as its decimal string.
        it["reason"] = reason.toString()
    }

    fun clickDirectWithdraw() = trackClick(Constants.SPM_C_DIRECT_WITHDRAW)

    fun clickClosePanel(type: String?) = trackClick(Constants.SPM_C_CLOSE_PANEL) {
        // A null type is recorded as "others".
        it["type"] = type ?: "others"
    }

    fun clickExpandPanel() = trackClick(Constants.SPM_C_EXPAND_PANEL)

    fun clickExport() = trackClick(Constants.SPM_C_EXPORT)

    fun showEditorWord(s: String?, s1: String?) =
        trackShow(Constants.SPM_C_REPLY_EDITOR_WORD) {
            // The prompt comes from the parameter s, not from the stored userPrompt.
            it["user_prompt"] = s ?: ""
            it["content"] = s1 ?: ""
            it["entrance"] = Constants.ENTRANCE
        }

    fun clickEditorWord(s: String?, s1: String?) =
        trackClick(Constants.SPM_C_REPLY_EDITOR_WORD) {
            it["user_prompt"] = s ?: ""
            it["content"] = s1 ?: ""
            it["entrance"] = Constants.ENTRANCE
        }

    fun showImagePreview(s: String?, s1: String?) =
        trackShow(Constants.SPM_C_REPLY_GENERATE_IMAGE) {
            it["user_prompt"] = s ?: ""
            // s1 is recorded under "type".
            it["type"] = s1 ?: ""
        }

    // --- Track helpers ---

    private fun trackShow(spmC: String, args: (MutableMap<String, String>) -> Unit = {}) {
        val pageName = Constants.PAGE_NAME
        // The event name is the c segment plus "_show", for example "ai_process_page_show". The
        // SPM is built from the a, b, c and d constants.
        val ev = KMPUtEvent.c(
            pageName,
            "${spmC}_show",
            KMPSpm.d(Constants.SPM_A, Constants.SPM_B, spmC, Constants.SPM_D_SHOW),
            Constants.EVCT,
        )
        val map = mutableMapOf<String, String>().apply {
            // The common arguments go in first and the lambda runs afterwards, so per-event keys
            // override common ones. The map is new on every call, so commonArgs itself is never
            // changed.
            putAll(commonArgs)
            // The lambda runs synchronously at this point, so any startTime reset happens as the
            // event is built.
            args(this)
        }
        // Show events use the exposure channel.
        StatAgent.utStatExposure(ev, map)
    }

    private fun trackClick(spmC: String, args: (MutableMap<String, String>) -> Unit = {}) {
        val pageName = Constants.PAGE_NAME
        val ev = KMPUtEvent.c(
            pageName,
            "${spmC}_click",
            KMPSpm.d(Constants.SPM_A, Constants.SPM_B, spmC, Constants.SPM_D_CLICK),
            Constants.EVCT,
        )
        val map = mutableMapOf<String, String>().apply {
            putAll(commonArgs)
            args(this)
        }
        // Click events use the control channel.
        StatAgent.utStatControl(ev, map)
    }

    private fun trackCancel(spmC: String, args: (MutableMap<String, String>) -> Unit = {}) {
        val pageName = Constants.PAGE_NAME
        val ev = KMPUtEvent.c(
            pageName,
            "${spmC}_cancel",
            KMPSpm.d(Constants.SPM_A, Constants.SPM_B, spmC, Constants.SPM_D_CANCEL),
            Constants.EVCT,
        )
        val map = mutableMapOf<String, String>().apply {
            putAll(commonArgs)
            args(this)
        }
        // Cancel events also use the control channel. They differ from clicks only in the
        // "_cancel" name suffix and the d segment.
        StatAgent.utStatControl(ev, map)
    }

    // --- Constants ---

    companion object Constants {
        const val PAGE_NAME = "page_visual_preview"
        const val EVCT = "visual"
        const val SPM_A = "visual"
        const val SPM_B = "preview"
        const val SPM_D_CLICK = "click"
        const val SPM_D_SHOW = "show"
        const val SPM_D_CANCEL = "cancel"

        // SPM c 值（a.b.c.d 的第三段）
        const val SPM_C_ENTRANCE = "ask_ai_entrance"
        const val SPM_C_PROCESSING = "ai_process_page"
        const val SPM_C_RECOMMAND_PROMPT = "recommend_word"
        const val SPM_C_SEND_MESSAGE = "send_message"
        const val SPM_C_RESEND = "resend_redbutton"
        const val SPM_C_PROCESS_FINISH = "ai_process_finish"
        const val SPM_C_PROCESS_CANCEL = "ai_process_cancel"
        const val SPM_C_CLOSE_PANEL = "close_panel"
        const val SPM_C_EXPAND_PANEL = "expand_panel"
        const val SPM_C_EXPORT = "ai_process_export"
        const val SPM_C_REPLY_EDITOR_WORD = "recommend_editor_word"
        const val SPM_C_REPLY_GENERATE_IMAGE = "generate_image_preview"
        const val SPM_C_AI_REFUSE = "ai_refuse_answer"
        const val SPM_C_AI_SAFETY = "ai_safety_toast"
        const val SPM_C_AI_VOICE_BOX = "ai_voice_box"
        const val SPM_C_DIRECT_WITHDRAW = "direct_withdraw"

        /**
         * Every event carries this value as "entrance" through commonArgs.
         */
        const val ENTRANCE = "ask_ai"
    }
}
