/*
 * Decides whether the history-query row is shown and passes its clicks to outside listeners. The
 * presenter binds itself to its HistoryQueryView when constructed, so the view can call
 * searchQuery and insertQuery when tapped. Each of those calls invokes the matching listener, if
 * one is set, and then passes SearchPageModel.n() to SearchUTStatHelper. Visibility is recomputed
 * from SearchPageModel state on title updates and on the input-history, editor-content and
 * asking-mode callbacks of SearchPageStatusListener; the other callbacks only call super.
 */
package com.alrivik.feature.searchpage.historyquery

import android.view.View
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.model.PageMode
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.model.SearchPageStatusListener

class HistoryQueryPresenter(private val view: HistoryQueryView) :
    SearchPageStatusListener {

    /**
     * Both listeners are optional; when one is null, a click still reaches the SearchUTStatHelper
     * call that follows it.
     */
    var insertListener: ((text: String) -> Unit)? = null
    var searchListener: ((text: String) -> Unit)? = null

    init {
        // Registering here gives the view a presenter as soon as this object exists; until then,
        // the view's clicks do nothing.
        view.presenter = this
    }

    // Shown only with a non-empty query and when the input history state allows it
    private fun updateVisibility() {
        val isInHomeScene = !SearchPageModel.Q() || SearchPageModel.P()
        // Because && binds tighter than ||, this reads (isInHomeScene && H()) || D(). For example,
        // with D() true, the result rests only on q() being non-empty and on T().
        val show = (isInHomeScene && SearchPageModel.H() || SearchPageModel.D()) &&
                SearchPageModel.q().isNotEmpty() && SearchPageModel.T()
        if (show) {
            view.setVisibility(View.VISIBLE)
            // This runs on every recomputation that ends in shown, not only when the row changes
            // from hidden to visible.
            SearchUTStatHelper.h0(SearchPageModel.n())
        } else {
            view.setVisibility(View.GONE)
        }
    }

    fun searchQuery(text: String) {
        searchListener?.invoke(text)
        SearchUTStatHelper.f0(SearchPageModel.n())
    }

    fun insertQuery(text: String) {
        insertListener?.invoke(text)
        SearchUTStatHelper.g0(SearchPageModel.n())
    }

    fun updateTitle(title: String?) {
        // A null title is shown as empty text. Visibility is then recomputed from SearchPageModel
        // state, not from this title.
        view.setTitle(title ?: "")
        updateVisibility()
    }

    override fun onInputHistoryDataChanged(historyCount: Int) {

    }

    override fun onInputHistoryFold(isEditorFocus: Boolean) {
        updateVisibility()
    }

    override fun onInputHistoryVisibleChanged(show: Boolean) {
        updateVisibility()
    }

    override fun onSearchEditorContentChanged(text: String) {
        updateVisibility()
    }

    override fun onAiPanelChanged(panel: String) {
        super.onAiPanelChanged(panel)
    }

    override fun onSearchModelChanged(curModel: AiSearchModelConfig.AiModelItem) {
        super.onSearchModelChanged(curModel)
    }

    override fun onSearchActionChanged(searchAction: SearchAction) {
        super.onSearchActionChanged(searchAction)
    }

    override fun onAiViewVisibilityChanged(viewName: String, visible: Boolean) {
        super.onAiViewVisibilityChanged(viewName, visible)
    }

    override fun onFileListVisibleChanged(visible: Boolean) {
        super.onFileListVisibleChanged(visible)
    }

    override fun onAssociateVisibleChanged(visible: Boolean) {
        super.onAssociateVisibleChanged(visible)
    }

    override fun onCopyDataChanged(visible: Boolean, text: String) {
        super.onCopyDataChanged(visible, text)
    }

    override fun onCopyTipViewVisibilityChanged(visible: Boolean) {
        super.onCopyTipViewVisibilityChanged(visible)
    }

    override fun onBottomAlbumVisibleChanged(visible: Boolean) {
        super.onBottomAlbumVisibleChanged(visible)
    }

    override fun onFloatAlbumVisibleChanged(visible: Boolean) {
        super.onFloatAlbumVisibleChanged(visible)
    }

    override fun onAlbumTransitionStart(toShow: Boolean) {
        super.onAlbumTransitionStart(toShow)
    }

    override fun onAlbumTransitionEnd(toShow: Boolean, fromBottomAlbum: Boolean) {
        super.onAlbumTransitionEnd(toShow, fromBottomAlbum)
    }

    override fun onSearchPageModeChange(pageMode: PageMode) {
        super.onSearchPageModeChange(pageMode)
    }

    override fun onAskingModeChanged(asking: Boolean) {
        updateVisibility()
    }

    override fun onVoiceModeChanged(isVoiceMode: Boolean) {
        super.onVoiceModeChanged(isVoiceMode)
    }
}
