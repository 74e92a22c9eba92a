package com.alrivik.feature.mellazo2.stat

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams
import com.alrivik.feature.mellazo2.page.MellaZoResultLifecycleManger

/**
 * The AI picture result page's statistics (page "page_ai_pic_result"): the page opened and left,
 * its mode switch, and a generation asked again from its bottom bar.
 */
object MellaZo2Stat {
    private const val PAGE_NAME = "page_ai_pic_result"
    private const val SPM_B = "ai_pic_result"

    private val PAGE_OPEN = event("page", "result_page_show")
    private val PAGE_EXIT = event("page", "result_page_exit")
    private val SWITCH_MODE = event("top_bar", "switch_mode_click")
    private val REGENERATE = event("bottom_bar", "regenerate_click")

    private fun event(block: String, arg1: String): UtControlEvent =
        UtControlEvent.create(PAGE_NAME, arg1, Spm.create(SPM_B, block, arg1))

    @JvmStatic
    fun onResultViewOpen() {
        StatAgent.exposure(PAGE_OPEN, emptyMap<String, String>())
    }

    /** The page left: how many pictures it showed ("-1" when none came) and in which mode. */
    @JvmStatic
    fun statWindowExit() {
        StatAgent.click(
            PAGE_EXIT,
            mapOf(
                "result_count" to MellaZoResultLifecycleManger.getResultCount(),
                "sample_mode" to if (MellaZoResultLifecycleManger.isSampleMode()) "1" else "0",
            )
        )
    }

    @JvmStatic
    fun statSwitchModeClick() {
        StatAgent.click(SWITCH_MODE, mapOf("sample_mode" to if (MellaZoResultLifecycleManger.isSampleMode()) "1" else "0"))
    }

    /**
     * How the prompt of this generation is polished: "deep_think", "polish" or "none" (a prompt
     * taken as written).
     */
    @JvmStatic
    fun polishTypeOf(params: MellaZoUrlQueryParams?): String = when {
        params == null -> "none"
        params.needDeepThink -> "deep_think"
        params.needPolish -> "polish"
        else -> "none"
    }

    /**
     * A generation asked again (isRegenerate: the same one; else the edited one), with "1"/"0" for
     * an edited prompt, size and style, and the first generation's polish type.
     */
    @JvmStatic
    fun statRegenerateClick(
        isRegenerate: Boolean,
        isChange: String,
        isSizeChange: String,
        isStyleChange: String,
        befPolishType: String?,
    ) {
        StatAgent.click(
            REGENERATE,
            mapOf(
                "type" to if (isRegenerate) "regenerate" else "generate",
                "is_change" to isChange,
                "size_change" to isSizeChange,
                "style_change" to isStyleChange,
                "bef_polish_type" to (befPolishType ?: ""),
            )
        )
    }
}
