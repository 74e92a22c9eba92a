package com.alrivik.feature.aivideo.stat

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import org.json.JSONObject

/** The preview page's like and dislike clicks, and the search parameters a recommended item carries. */
object AiVideoPreviewStatHelperNew {
    private const val PAGE_NAME = "page_preview_create"
    private const val SPM_B = "preview_create"

    @JvmStatic
    fun onLikeClick(commonStatMap: Map<String, String>) = click("create_agree_clk", commonStatMap)

    @JvmStatic
    fun onDislikeClick(commonStatMap: Map<String, String>) = click("create_disagree_clk", commonStatMap)

    private fun click(arg1: String, args: Map<String, String>) {
        StatAgent.statControlEvent(UtControlEvent.create(PAGE_NAME, arg1, Spm.create(SPM_B, "0", arg1)), HashMap(args))
    }

    /**
     * The search parameters (search_req_id, search_tab_id ...) in an item's recommendation info, the
     * JSON object under "search_params" (an object or its text); null when there are none or the
     * info is no JSON object.
     */
    @JvmStatic
    fun parseSearchParams(recoInfo: String?): Map<String, Any>? {
        if (recoInfo.isNullOrEmpty()) return null
        return try {
            val json = JSONObject(recoInfo)
            val params = json.optJSONObject("search_params")
                ?: json.optString("search_params").takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
                ?: return null
            val map = HashMap<String, Any>()
            params.keys().forEach { key -> map[key] = params.get(key) }
            map
        } catch (e: Exception) {
            null
        }
    }
}
