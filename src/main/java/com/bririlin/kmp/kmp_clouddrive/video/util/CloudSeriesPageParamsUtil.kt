/*
 * Turns player-page state into JSON strings and reads a tab description back, all through the
 * shared qkJson() instance. Tab layers are flattened into a list of tab lists in which each tab's
 * isSelected flag is recomputed from its layer's selected tab. That list is encoded either alone
 * or wrapped with a previous-page flag. The play item, play-list and tab-list encoders return an
 * empty string for null input instead of JSON.
 */
package com.bririlin.kmp.kmp_clouddrive.video.util

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.kmp_clouddrive.video.AnthologyPanelState
import com.bririlin.kmp.kmp_clouddrive.video.PlayItem
import com.bririlin.kmp.kmp_clouddrive.video.PlayListState
import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabListInfo

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement

internal object CloudSeriesPageParamsUtil {
    fun parseTabInfo(tabInfoJson: String): TabInfo {
        return qkJson().decodeFromString<TabInfo>(tabInfoJson)
    }

    /**
     * The nullable serializer lets a missing extData encode as the JSON literal null rather than
     * failing.
     */
    fun encodeExtData(params: CloudPlayerPageParams): String {
        val encodedExtData = qkJson().encodeToString(
            JsonObject.serializer().nullable, params.extData
        )
        return encodedExtData
    }

    /**
     * Only isSelected is changed on each copied TabInfo. Example: a layer with tabs A and B whose
     * selected tab has B's tabId yields [[A with isSelected false, B with isSelected true]], and a
     * null state yields the string [].
     */
    fun encodeTabLayers(state: AnthologyPanelState?): String {
        val layers = state?.layers
        val list = mutableListOf<List<TabInfo>>().also { dst ->
            layers?.mapTo(dst, {
                it.tabs.map { tabState ->
                    tabState.tabInfo.copy(
                        isSelected = it.selectedTab?.tabInfo?.tabId  == tabState.tabInfo.tabId
                    )
                }
            })
        }
        return qkJson().encodeToString(
            list
        )
    }

    /**
     * Builds the same tab list as encodeTabLayers and stores it under tab_list, beside
     * has_pre_page, which falls back to false when the state or its flag is null.
     */
    fun encodePanelState(state: AnthologyPanelState?): String {
        val layers = state?.layers
        val list = mutableListOf<List<TabInfo>>().also { dst ->
            layers?.mapTo(dst, {
                it.tabs.map { tabState ->
                    tabState.tabInfo.copy(
                        isSelected = it.selectedTab?.tabInfo?.tabId  == tabState.tabInfo.tabId
                    )
                }
            })
        }
        return qkJson().encodeToString(JsonObject.serializer(),
            buildJsonObject {
                put("tab_list", qkJson().encodeToJsonElement(
                    list
                ))
                put("has_pre_page", JsonPrimitive(state?.hasPrePage ?: false))
            })
    }

    /**
     * Null gives an empty string, not the JSON literal null.
     */
    fun encodePlayItem(item: PlayItem?): String {
        if (item == null) return ""
        return qkJson().encodeToString(
            item
        )
    }

    fun encodePlayListState(state: PlayListState?): String {
        if (state == null) return ""
        return qkJson().encodeToString(state)
    }

    fun encodeTabListInfo(info: TabListInfo?): String {
        if (info == null) return ""
        return  qkJson().encodeToString(info)
    }
}
