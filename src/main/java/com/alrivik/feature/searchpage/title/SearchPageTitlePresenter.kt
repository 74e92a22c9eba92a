package com.alrivik.feature.searchpage.title

import android.view.View
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.model.SearchPageStatusListener

/**
 * 搜索页标题栏的状态逻辑
 */
class SearchPageTitlePresenter(private val titleBar: SearchPageTitleBar) : SearchPageStatusListener {

    override fun onInputHistoryDataChanged(hasHistory: Int) {
    }

    override fun onAiViewVisibilityChanged(toolId: String, visible: Boolean) {
        updateTitleBarVisibility()
    }

    override fun onAlbumTransitionStart(targetShow: Boolean) {
        updateBackIconVisibility()
    }

    override fun onAlbumTransitionEnd(targetShow: Boolean, endToShow: Boolean) {
        updateBackIconVisibility()
    }

    override fun onFloatAlbumVisibleChanged(visible: Boolean) {
        updateBackIconVisibility()
    }

    // 联想词显示时，TitleBar的样式需要变化
    override fun onAssociateVisibleChanged(visible: Boolean) {
        // A visible associate list gives an opaque, clickable bar. A hidden list gives a
        // transparent bar that lets taps through.
        titleBar.setTitleBarBackgroundStyle(!visible)
    }

    private fun updateBackIconVisibility() {
        // The back icon hides only while the bottom album shows and the floating one does not.
        titleBar.backIv.visibility = if (!SearchPageModel.isBottomAlbumVisible() || SearchPageModel.isFloatAlbumVisible()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateTitleBarVisibility() {
        val isAlpha = SearchPageModel.isAiViewVisible()
        val extAlpha = !isAlpha && SearchPageModel.isPanelExpanded()
        // extAlpha only counts when isAlpha is false, so the bar is gone whenever a tool panel shows or the panel is expanded
        // true.
        val toBeInvisible = isAlpha || extAlpha
        titleBar.visibility = if (toBeInvisible) View.GONE else View.VISIBLE
    }

    fun refreshVisibility() {
        updateTitleBarVisibility()
    }

    fun resetAlpha() {
        titleBar.alpha = 1f
    }
}
