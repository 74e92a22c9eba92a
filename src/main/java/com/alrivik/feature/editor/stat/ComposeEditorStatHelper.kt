/*
 * Keeps three UT control events for the input component page (page show, confirm click and close
 * click), created once when the object is first used and reused afterwards. Each stat*2 method
 * builds an argument map, fills biz_id from the editor config through putBizId, and passes its
 * event and map to StatAgent. The getters return the same event instances that those methods send.
 */
package com.alrivik.feature.editor.stat

import com.alrivik.brarelor.base.editor.ComposeEditorConfig
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent

/**
 * 智能编辑的UT参数。
 */
object ComposeEditorStatHelper {

    private val pageShowEvent = UtControlEvent.create(
        "Page_input_component",
        "input_component_show",
        Spm.ofControl(
            "input_component",
            "page_show",
            "0"
        ),
        "input_component"
    )

    private val confirmClickEvent = UtControlEvent.create(
        "Page_input_component",
        "input_component_confirm_click",
        Spm.ofControl(
            "input_component",
            "confirm_click",
            "0"
        ),
        "input_component"
    )

    private val closeClickEvent = UtControlEvent.create(
        "Page_input_component",
        "input_component_close_click",
        Spm.ofControl(
            "input_component",
            "close_click",
            "0"
        ),
        "input_component"
    )

    /**
     * Returns the stored instance, not a copy, so all callers share one event object of each kind.
     */
    fun getPageShowEvent(): UtControlEvent = pageShowEvent

    fun getConfirmClickEvent(): UtControlEvent = confirmClickEvent

    fun getCloseClickEvent(): UtControlEvent = closeClickEvent

    /**
     * Page show is sent as an exposure, both clicks as clicks. Each call
     * sends a fresh map that holds only biz_id.
     */
    fun statPageShow2(config: ComposeEditorConfig) {
        val args = mutableMapOf<String,String>()
        putBizId(args, config)
        StatAgent.exposure(pageShowEvent, args)
    }

    fun statConfirmClick2(config: ComposeEditorConfig) {
        val args = mutableMapOf<String,String>()
        putBizId(args, config)
        // Same steps as statPageShow2; only the event and the StatAgent call differ.
        StatAgent.click(confirmClickEvent, args)
    }

    fun statCloseClick2(config: ComposeEditorConfig) {
        val args = mutableMapOf<String,String>()
        putBizId(args, config)
        StatAgent.click(closeClickEvent, args)
    }

    // Falls back to "unknown" when the config has no biz id or an empty one
    private fun putBizId(map: MutableMap<String,String>, config: ComposeEditorConfig?) {
        // For example, a bizId of "" or null gives "unknown", while "abc" is stored unchanged.
        map["biz_id"] = config?.bizId?.takeIf { it.isNotEmpty() } ?: "unknown"
    }
}
