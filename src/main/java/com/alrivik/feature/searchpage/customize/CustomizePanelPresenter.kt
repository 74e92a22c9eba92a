/*
 * Presenter for a customize panel view on top of AbsAiFuncPresenter. It reports stats tagged with
 * the current panel's id. setPanel stores the panel and passes it to the view. Before that call,
 * stats get a null panel id and getAiToolId returns "". A selected item goes to the click listener
 * first and is then logged.
 */
package com.alrivik.feature.searchpage.customize

import com.alrivik.feature.searchpage.ai.presenter.AbsAiFuncPresenter
import com.alrivik.feature.searchpage.cms.SearchCustomizePanelConfig
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.webwindow.UrlLoadParam

class CustomizePanelPresenter(view: CustomizePanelView) : AbsAiFuncPresenter(view) {

    private val panelView = view

    private var panel: SearchCustomizePanelConfig.Panel? = null

    private var itemClickListener: ((SearchCustomizePanelConfig.PanelTabItem) -> Unit)? = null

    override fun handleOldGenerate(param: UrlLoadParam?): Boolean {
        return false
    }

    override fun getAiToolId(): String {
        // bizId and panelId are joined with no separator, so "gaokao" and "p1" give "gaokaop1".
        return panel?.let {
            it.bizId + it.panelId
        } ?: ""
    }

    override fun getModality(): String {
        return ""
    }

    override fun shouldShowDefault(): Boolean {
        return false
    }

    fun getItemClickListener() = itemClickListener

    fun trackPanelExposure() {
        SearchUTStatHelper.statPanelExposure(panel?.panelId)
    }

    fun onItemSelected(item: SearchCustomizePanelConfig.PanelTabItem) {
        // The click stat is logged even when no listener is set.
        itemClickListener?.invoke(item)
        SearchUTStatHelper.statPanelItemClick(panel?.panelId, item.title)
    }

    fun trackTabExposure(tab: SearchCustomizePanelConfig.PanelTab) {
        // Logs one exposure per item title. A null itemList logs nothing.
        tab.itemList?.forEach { item ->
            SearchUTStatHelper.statPanelItemExposure(panel?.panelId, item.title)
        }
    }

    fun setOnItemClickListener(block: ((SearchCustomizePanelConfig.PanelTabItem) -> Unit)?) {
        itemClickListener = block
    }

    fun setPanel(panel: SearchCustomizePanelConfig.Panel) {
        this.panel = panel
        this.panelView.updatePanel(panel)
    }

    override fun show() {
        // super.show runs before the show stat is logged.
        super.show()
        SearchUTStatHelper.statPanelShow(panel?.panelId)
    }

}
