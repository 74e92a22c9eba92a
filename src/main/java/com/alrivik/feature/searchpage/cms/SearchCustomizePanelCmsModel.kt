/*
 * Keeps an in-memory lookup of search customization panels, keyed first by bizId and then by
 * panelId. Construction seeds it with one built-in panel of recommended questions. When CMS data
 * arrives, onDataUpdated replaces the whole lookup with the delivered panels and gives every item
 * an icon path built from its tab. getPanel calls ensureLoaded and then reads the lookup.
 */
package com.alrivik.feature.searchpage.cms

import java.io.File

object SearchCustomizePanelCmsModel : BaseSearchCmsModel<SearchCustomizePanelConfig>(
    SearchCustomizePanelConfig::class.java,
    "cms_search_page_customize_panel"
) {

    /**
     * Outer key is bizId and inner key is panelId; it holds only the built-in panel until a CMS
     * panel list replaces everything.
     */
    private val panelCache = mutableMapOf<String, MutableMap<String, SearchCustomizePanelConfig.Panel>>()

    init {
        // 填报志愿
        val queryList = listOf(
            "填报志愿时，好学校和好专业哪个更重要？",
            "填报志愿时，好学校和好专业哪个更重要？",
            "性格内向的女生适合选什么专业？",
            "性格内向的女生适合选什么专业？",
            "高考填报志愿时间的早晚，对报考结果影响吗？",
            "高考填报志愿时间的早晚，对报考结果影响吗？",
            "小语种专业就业前景如何，是否建议男生报考？",
            "小语种专业就业前景如何，是否建议男生报考？",
            "民办本科和公办本科有什么区别？",
            "民办本科和公办本科有什么区别？",
            "分数刚过本科线，如何填报志愿才能提高录取机会？",
            "分数刚过本科线，如何填报志愿才能提高录取机会？",
            "如果提前批没有被录取，影响下一批志愿吗？",
            "如果提前批没有被录取，影响下一批志愿吗？",
            "中外合作办学是否存在专业调剂？",
            "中外合作办学是否存在专业调剂？",
            "今年高考考生，推荐一些适合男生填报，就业前景好的文科专业",
            "今年高考考生，推荐一些适合男生填报，就业前景好的文科专业",
            "高校录取时如何分配专业，是分数优先还是志愿优先？",
            "高校录取时如何分配专业，是分数优先还是志愿优先？",
            "想从事航空航天领域，本科该选择什么专业？",
            "想从事航空航天领域，本科该选择什么专业？",
            "如果本科滑档了，还能填报专科吗？",
            "如果本科滑档了，还能填报专科吗？"
        )
        // 内置的默认热门问题面板
        val panel = SearchCustomizePanelConfig.Panel()
        panel.title = "热门问题推荐"
        panel.bizId = "gaokao"
        panel.panelId = "gaokao_query"
        val tabList = mutableListOf<SearchCustomizePanelConfig.PanelTab>()
        // queryList holds title and query strings in alternating order; with 24 entries a step of
        // 6 gives starts 0, 6, 12 and 18, so four tabs of three items each.
        for (index in queryList.indices step 6) {
            // 每个 tab 取六个元素，即三组标题与查询
            tabList.add(buildTab(queryList, index, index + 5))
        }
        panel.tabList = tabList
        val configMap = mutableMapOf("gaokao_query" to panel)
        panelCache["gaokao"] = configMap
    }

    private fun buildTab(
        query: List<String>,
        startIndex: Int,
        endIndex: Int
    ): SearchCustomizePanelConfig.PanelTab {
        val tab = SearchCustomizePanelConfig.PanelTab()
        val itemList = mutableListOf<SearchCustomizePanelConfig.PanelTabItem>()
        // endIndex is exclusive, so for start 0 and end 5 the indices are 0, 2 and 4, each pairing
        // query[i] as title with query[i + 1] as query; empty titles are skipped.
        for (itemIndex in startIndex until endIndex step 2) {
            if (itemIndex < query.size && query[itemIndex].isNotEmpty()) {
                val item = buildTabItem(query[itemIndex], query[itemIndex + 1])
                itemList.add(item)
            }
        }
        tab.itemList = itemList
        return tab
    }

    private fun buildTabItem(
        title: String, query: String
    ): SearchCustomizePanelConfig.PanelTabItem {
        val item = SearchCustomizePanelConfig.PanelTabItem()
        item.title = title
        item.query = query
        return item
    }

    override fun onDataUpdated() {
        // When cmsData or its panelList is null the cache, built-in panel included, is left as it
        // is; a non-null list, even an empty one, clears it first.
        cmsData?.panelList?.let { panelList ->
            panelCache.clear()
            for (panel in panelList) {
                // A panel without tabs is dropped and never reaches the cache.
                val tabList = panel.tabList ?: continue
                for (tab in tabList) {
                    // A tab without items is skipped, but its panel is still cached.
                    for (item in tab.itemList ?: continue) {
                        // Every item in a tab gets the same path, joined from resourceDir and the
                        // tab's insertIcon.
                        item.icon = resourceDir + File.separator + tab.insertIcon
                    }
                }
                val configMap = panelCache.getOrPut(panel.bizId) { mutableMapOf() }
                configMap[panel.panelId] = panel
                // Panels that share a bizId are kept side by side under their panelIds; a later
                // entry with the same panelId replaces the earlier one.
            }
        }
    }

    /**
     * Returns null when either key is missing; items of the built-in panel keep an empty icon.
     */
    fun getPanel(bizId: String, panelId: String): SearchCustomizePanelConfig.Panel? {
        ensureLoaded()
        return panelCache[bizId]?.get(panelId)
    }

}
