/*
 * Supplies the search page's AI tool list and picks its source by page mode. load makes sure both
 * CMS sources are loaded, fills the list once and then subscribes to AI tool CMS updates.
 * refreshData rebuilds dataList from scratch and then calls notifyDataChanged.
 */
package com.alrivik.feature.searchpage.aitool

import com.alrivik.brarelor.aitool.model.BaseAiToolModel
import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel
import com.alrivik.feature.searchpage.cms.SearchCustomizeToolCmsModel
import com.alrivik.feature.searchpage.model.SearchPageModel

class QkEvoSearchAiToolModel : BaseAiToolModel() {

    override fun load() {
        super.load()
        SearchAiToolCmsModel.getInstance().ensureLoaded()
        SearchCustomizeToolCmsModel.ensureLoaded()
        refreshData()
        registerCmsCallback()
    }

    private fun registerCmsCallback() {
        // Updates are ignored in customize mode and when they carry no tools, so an empty push
        // keeps the current list.
        SearchAiToolCmsModel.getInstance().registerCallback { data ->
            if (data != null && !data.aiToolList.isNullOrEmpty() && !SearchPageModel.isCustomizeMode()) {
                refreshData()
                SearchPageULog.info(TAG, "registerCmsCallback for SearchAiToolCmsModel")
            }
        }
    }

    fun refreshData() {
        // Clearing first makes each refresh replace the list instead of appending to it.
        dataList.clear()
        if (SearchPageModel.isCustomizeMode()) {
            val tools = SearchCustomizeToolCmsModel.getToolsByBizId(SearchPageModel.getBizId())
            dataList.addAll(tools)
            SearchPageULog.info(TAG, "refreshData for custom page：${tools.size}")
        } else {
            val aiToolCmsList = SearchAiToolCmsModel.getInstance().getToolList()
            // Throws if the CMS list is null. The AI video entry is dropped here, but the size
            // logged below is taken before filtering and still counts it.
            dataList.addAll(aiToolCmsList!!.filter { it.key != QkEvoSearchAiConfig.AI_VIDEO.key })
            SearchPageULog.info(TAG, "refreshData for common page：${aiToolCmsList.size}")
        }
        notifyDataChanged()
    }

    companion object {
        private const val TAG = "QkEvoSearchAiToolModel"
    }
}
