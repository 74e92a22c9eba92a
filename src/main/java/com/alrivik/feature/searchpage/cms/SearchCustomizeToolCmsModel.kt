/*
 * Keeps AI tool lists keyed by business id, starting with one built-in "gaokao" entry that CMS
 * data can replace. onDataUpdated rebuilds the map from the config, and getToolsByBizId calls
 * ensureLoaded before it reads the map.
 */
package com.alrivik.feature.searchpage.cms

import com.alrivik.feature.searchpage.aitool.BaseAiToolData
import java.io.File

object SearchCustomizeToolCmsModel: BaseSearchCmsModel<SearchCustomizeToolConfig>(
    SearchCustomizeToolConfig::class.java,
    "cms_search_page_customize_ai_tool"
) {

    private val toolsByBizId = linkedMapOf<String, List<BaseAiToolData>>()

    init {
        val list = mutableListOf<BaseAiToolData>()
        list.add(createGaokaoTool())
        toolsByBizId["gaokao"] = list
    }

    private fun createGaokaoTool(): BaseAiToolData {
        val toolData = BaseAiToolData()
        toolData.key = "gaokao_query"
        toolData.title = "关于高考，全国考生都在这么问"
        toolData.iconRes = "search_page_customize_ic_gaokao_tool.png"
        return toolData
    }

    override fun onDataUpdated() {
        val config = cmsData ?: return
        val bizToolList = config.bizToolList ?: return
        // The map is cleared only once config and bizToolList are both non-null, so a missing list
        // keeps the built-in entry.
        toolsByBizId.clear()
        for (bizTool in bizToolList) {
            val toolList = bizTool.toolList ?: continue
            for (toolData in toolList) {
                // Icons are rewritten in place, so "a.png" becomes resourceDir + separator +
                // "a.png".
                toolData.icon = resourceDir + File.separator + toolData.icon
            }
            toolsByBizId[bizTool.bizId] = toolList
        }
    }

    fun getToolsByBizId(bizId: String): List<BaseAiToolData> {
        ensureLoaded()
        // An unknown bizId yields an empty list, never null.
        return toolsByBizId[bizId] ?: emptyList()
    }
}
