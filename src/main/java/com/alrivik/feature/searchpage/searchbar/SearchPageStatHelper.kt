package com.alrivik.feature.searchpage.searchbar

import com.alrivik.business.stat.StatAgent
import com.alrivik.feature.searchpage.main.SearchPageStatDef
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil

/** The search bar's clicks, each to StatAgent under its search page event, with the page's stat params. */
object SearchPageStatHelper {

    /** The preference that is set once the user has hidden the AI picture history list. */
    private const val KEY_HIDE_MELLAZO_HISTORY_LIST = "search_page_hide_mellazo_history_list"

    private fun click(control: String, vararg args: Pair<String, String>) {
        StatAgent.click(SearchPageStatDef.event("search_bar", control), SearchPageModel.getStatParams() + args)
    }

    fun clickSearch(query: String) = click("search_click", "query" to query)

    fun clickSearchCancel() = click("cancel_click")

    fun clickTool() = click("tool_click", "tool_id" to SearchPageModel.getToolId())

    fun clickVoiceInput() = click("voice_click")

    fun statClickFloatFileRec() = click("float_file_rec_click")

    fun statClickFileInput() = click("file_input_click")

    fun clickAIModeTag(mode: String, toolId: String) = click("ai_mode_tag_click", "mode" to mode, "tool_id" to toolId)

    fun clickAIVideoSearch(uploadingCount: Int, addFileCount: Int, hasText: Boolean) =
        click("ai_video_search_click", "uploading_count" to uploadingCount.toString(),
            "add_file_count" to addFileCount.toString(), "has_text" to hasText.toString())

    fun hasHideMellaZoHistoryList(): Boolean = ProcessSafeSPUtil.getBoolean(KEY_HIDE_MELLAZO_HISTORY_LIST, false)
}
