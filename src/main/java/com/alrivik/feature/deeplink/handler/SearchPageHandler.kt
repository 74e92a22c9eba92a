/*
 * Handles a deep link that opens the search page. It parses the link's params string as JSON and
 * copies the fields into a SearchActionParam's query and urlParams. It then starts deeplink perf
 * tracing and dispatches MSG_ENTER_SEARCH_PAGE_WITH_DEEPLINK with that object. It returns false
 * for a null link, null params or unparsable JSON, and true once the message is sent.
 */
package com.alrivik.feature.deeplink.handler

import com.alrivik.base.monitor.smooth.FpsCal
import com.alrivik.feature.deeplink.DeepLink
import com.alrivik.feature.deeplink.IDeepHandler
import com.alrivik.feature.searchpage.main.SearchPageController
import com.alrivik.feature.searchpage.util.SearchPagePerfUtil
import com.alrivik.startup.StartupPerfStat
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import org.json.JSONObject

class SearchPageHandler : IDeepHandler {
    /**
     * Constant, independent of the link being handled.
     */
    override fun getUIType(): Int = 1

    override fun handle(deepLink: DeepLink?): Boolean {
        if (deepLink == null) {
            return false
        }
        val param = deepLink.getParams() ?: return false
        // FPS and startup tracking start before parsing, so they are already recorded even when
        // the JSON fails and handle returns false.
        FpsCal.start("key_fps_enter_search_from_deeplink")
        StartupPerfStat.recordEntry("Search")
        val json = try {
            JSONObject(param)
        } catch (exception: Exception) {
            // Any parse exception, such as non-object text, ends handling without sending a
            // message.
            return false
        }
        // Every key falls back to a default, so each urlParams entry below is always present,
        // even when the payload omits it.
        val toolId = json.optString("tool_id", "")
        val pageId = json.optString("page_id", "")
        val bizId = json.optString("biz_id", "")
        val searchFrom = json.optString("search_from", "unknown")
        val scene = json.optString("scene", "unknown")
        val historyState = json.optString("history_state", "0")
        val hint = json.optString("hint", "")
        val cache = json.optString("cache", "0")
        // optInt coerces numeric strings, so "2" gives 2; non-numeric values give 0, and the value
        // is stored back as a string.
        val pageStyle = json.optInt("page_style", 0)
        val isVoiceMode = json.optString("is_voice_mode", "0")
        val isSelectFileState = json.optString("is_select_file_state", "0")
        // Becomes the query only and is never put into urlParams.
        var text = json.optString("text", "")
        val searchActionParam = SearchPageController.SearchActionParam()
        searchActionParam.query = text
        searchActionParam.urlParams["tool_id"] = toolId
        searchActionParam.urlParams["page_id"] = pageId
        searchActionParam.urlParams["biz_id"] = bizId
        searchActionParam.urlParams["cache"] = cache
        searchActionParam.urlParams["search_from"] = searchFrom
        searchActionParam.urlParams["scene"] = scene
        // These two are fixed values that no payload key can change.
        searchActionParam.urlParams["default_show"] = "1"
        searchActionParam.urlParams.put("hint", hint)
        searchActionParam.urlParams["source"] = "deeplink"
        searchActionParam.urlParams["history_state"] = historyState.toString()
        searchActionParam.urlParams["page_style"] = pageStyle.toString()
        searchActionParam.urlParams["is_voice_mode"] = isVoiceMode
        searchActionParam.urlParams["is_select_file_state"] = isSelectFileState
        // Receives the fully built urlParams map, so tracing sees every entry set above.
        SearchPagePerfUtil.startDeeplinkPerf(searchFrom, searchActionParam.urlParams)
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_WITH_DEEPLINK, searchActionParam)
        // True means the message was dispatched, not that the page actually opened.
        return true
    }
}
