/*
 * Keeps the guide query grid in step with search page state and reports its statistics. The
 * presenter registers itself with the view on creation. As a SearchPageStatusListener, it reloads
 * data through refreshData and/or recomputes visibility through updateVisibility when the model,
 * mode or other panels change. The show statistic is sent once per becoming visible until
 * resetExposure clears the flag, and item exposure is sent only for positions that newly enter the
 * range held in firstVisiblePos and lastVisiblePos. Exposure checks are posted to the view so they
 * read positions after layout.
 */
package com.alrivik.feature.searchpage.guide

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.feature.searchpage.cms.SearchCustomizeCmsModel
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.model.PageMode
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.model.SearchPageStatusListener

class SearchPageGuidePresenter(
    private val guideView: SearchPageGuideView
) : SearchPageStatusListener {

    /**
     * Set when the show statistic is sent; only resetExposure clears it, so hiding and re-showing
     * the guide does not report it again.
     */
    var exposureReported = false
    /**
     * -1 means no range is recorded, so every visible position counts as new.
     */
    private var firstVisiblePos = -1
    private var lastVisiblePos = -1

    init {
        guideView.setPresenter(this)
    }

    private fun updateVisibility() {
        // Any one of these states hides the guide; the input history hides it only while it is
        // unfolded.
        val shouldHide = SearchPageModel.run {
            isAiViewVisible() || isAssociateVisible() ||
                    (isInputHistoryVisible() && !isInputHistoryFolded()) ||
                    isAskingMode() ||
                    isPanelExpanded() ||
                    isOverlayShown() ||
                    getSearchAction() == SearchAction.SEARCH_PIC ||
                    getSearchAction() == SearchAction.AI_DOC
        }
        // Returns early when the view already matches the wanted state; a GONE view counts as
        // hidden, just as an INVISIBLE one does.
        if (shouldHide == (guideView.visibility != View.VISIBLE)) {
            return
        }
        SearchPageULog.info("SearchGuidePresenter", "handleVisibility: shouldHide=$shouldHide")
        guideView.visibility = if (shouldHide) View.INVISIBLE else View.VISIBLE
        if (!shouldHide && !exposureReported) {
            exposureReported = true
            SearchUTStatHelper.statGuideShow(
                SearchPageModel.getStatParams()
            )
            // Posted so that visible positions are read after the newly shown grid has laid out.
            guideView.post {
                reportVisibleExposure()
            }
        }
    }

    private fun reportVisibleExposure() {
        if (guideView.visibility != View.VISIBLE) {
            return
        }
        val layoutManager = guideView.rvWords.layoutManager
        val staggeredGridLayoutManager =
            if (layoutManager is StaggeredGridLayoutManager) {
                layoutManager
            } else {
                return
            }
        // Each array holds one entry per span; the minimum of the firsts and the maximum of the
        // lasts give the whole range, for example firsts [0,1] and lasts [4,5] give 0..5.
        val firstArray = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)
        val lastArray = staggeredGridLayoutManager.findLastVisibleItemPositions(null)
        val first = firstArray.minOrNull() ?: return
        val last = lastArray.maxOrNull() ?: return
        // A span with nothing visible yields -1, which skips the report; an unchanged range is
        // also skipped.
        if (first >= 0 && last >= 0 && (firstVisiblePos != first || lastVisiblePos != last)) {
            if (first <= last) {
                // 只上报新进入可见范围的条目
                for (i in first..last) {
                    // Example: with a previous range of 0..3 and a new range of 2..6, only 4, 5
                    // and 6 are reported; the size check drops positions past the current list.
                    if ((i > lastVisiblePos || firstVisiblePos > i) && i < guideView.queryList.size) {
                        val item = guideView.queryList[i]
                        SearchUTStatHelper.statGuideItemExpose(item, SearchPageModel.getStatParams())
                    }
                }
            }
            firstVisiblePos = first
            lastVisiblePos = last
        }
    }

    private fun refreshData() {
        if (SearchPageModel.isCustomizeMode()) {
            val pageData =
                SearchCustomizeCmsModel.INSTANCE.getPageData(SearchPageModel.getBizId()) ?: return
            guideView.updateData(pageData)
        } else {
            val modelItem = SearchPageModel.getCurrentAiModel() ?: return
            guideView.updateData(modelItem.guideInfo)
        }
        // Cleared after new data is loaded, so every item visible in the new list counts as newly
        // exposed; if pageData or the model is null, the method returns first and the old range
        // stays.
        firstVisiblePos = -1
        lastVisiblePos = -1
        guideView.rvWords.post {
            reportVisibleExposure()
        }
    }

    /**
     * Receives the taps passed on by onGuideItemClick.
     */
    var clickListener: ((SearchGuideQueryItem) -> Unit)? = null

    /**
     * Clearing both the flag and the range means the next time the guide becomes visible, the show
     * is reported again and every visible item is exposed again.
     */
    fun resetExposure() {
        exposureReported = false
        firstVisiblePos = -1
        lastVisiblePos = -1
    }

    fun onGuideItemClick(item: SearchGuideQueryItem) {
        // The click statistic is sent after the listener runs, and it is sent even when no
        // listener is set.
        clickListener?.invoke(item)
        SearchUTStatHelper.statGuideItemClick(item, SearchPageModel.getStatParams())
    }

    /**
     * Re-runs the exposure check on demand; only positions outside the last recorded range produce
     * reports.
     */
    fun checkExposure() {
        reportVisibleExposure()
    }

    override fun onSearchModelChanged(model: AiSearchModelConfig.AiModelItem) {
        // Data is reloaded before visibility is computed, so the exposure check posted on a first
        // show reads the new list.
        refreshData()
        updateVisibility()
    }

    override fun onInputHistoryVisibleChanged(visible: Boolean) {
        updateVisibility()
    }

    override fun onInputHistoryDataChanged(count: Int) {

    }

    override fun onSearchActionChanged(action: SearchAction) {
        updateVisibility()
    }

    override fun onAiViewVisibilityChanged(toolId: String, visibility: Boolean) {
        updateVisibility()
    }

    override fun onAskingModeChanged(show: Boolean) {
        super.onAskingModeChanged(show)
        updateVisibility()
    }

    override fun onSearchPageModeChange(mode: PageMode) {
        // A page mode change only reloads data; visibility is not recomputed here.
        refreshData()
    }

    override fun onInputHistoryFold(folded: Boolean) {
        updateVisibility()
    }

    override fun onAssociateVisibleChanged(visible: Boolean) {
        updateVisibility()
    }

}
