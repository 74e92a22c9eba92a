/*
 * Runs the search page's side of the search-to-chat transition. Entering reports its end at once.
 * Leaving also reports its end at once unless the target is "chat". For "chat", it marks the page
 * animator as transitioning and packs the page's views, plus the tool bar's distance from the root
 * bottom, into a SearchPageViewData for SearchAndChatTransitionHelper. It then registers a
 * one-shot listener that clears the flag when the shared transition ends.
 */
package com.alrivik.feature.searchpage.anim.animator

import android.view.View

import com.alrivik.chat_native.transition.SearchAndChatTransitionHelper
import com.alrivik.chat_native.transition.SearchPageViewData
import com.alrivik.feature.searchpage.anim.IAnimListener
import com.alrivik.feature.searchpage.anim.SearchPageAnimator
import com.alrivik.feature.searchpage.main.view.SearchPageWindow
import com.alrivik.ui.mtransition.MTransition
import com.alrivik.ui.mtransition.OnTransitListener

/**
 * 搜索页 -> 问答页 的过渡效果
 */
class SearchChatAnimator(pageAnimator: SearchPageAnimator): BaseSearchAnimator(pageAnimator) {
    override fun onEnter(scene: String, listener: IAnimListener?, isFromCacheState: Boolean) {
        listener?.onAnimEnd()
    }

    override fun onLeave(to: String, listener: IAnimListener?) {
        if (to != "chat") {
            listener?.onAnimEnd()
            return
        }
        // This is set before the helper starts, and only onTransitEnd below clears it.
        pageAnimator.setTransitioning(true)
        val pageWindow: SearchPageWindow = searchPage.pageWindow
        val searchAiToolView: View = searchPage.getSearchAiToolView()
        // 工具条Top距rootLayout底部的距离
        val offsetY: Int = rootLayout().height - searchAiToolView.top

        // The copy tip view is passed only while it is visible, otherwise null. Example for
        // offsetY: a root height of 2000 and a tool bar top of 1700 give 300.
        val data = SearchPageViewData(pageWindow, searchPage.titleBar.backIv, searchPage.editorBox, searchPage.editorShadow, searchPage.editorOutline, searchPage.getSearchBar(), searchAiToolView, inputHistoryView, searchPage.guideView, searchPage.getCopyTipView().takeIf { it?.visibility == View.VISIBLE }, searchPage.inputEnhanceView, offsetY)
        SearchAndChatTransitionHelper.showSearchPage(data)
        val transitListener = object : OnTransitListener {
            override fun onTransitStart(t: MTransition, isForward: Boolean) {
            }
            override fun onTransitEnd(t: MTransition, isForward: Boolean) {
                pageAnimator.setTransitioning(false)
                // Removing itself keeps listeners from piling up across repeated leaves.
                SearchAndChatTransitionHelper.removeTransitListener(this)
            }
            override fun onTransitProgress(t: MTransition, isForward: Boolean, progress: Float) {
            }
        }
        SearchAndChatTransitionHelper.addTransitListener(transitListener)
        // This fires right after registration, before the shared transition ends, so the
        // transitioning flag is what tracks the real end.
        listener?.onAnimEnd()
    }

    override fun cancel() {

    }
}
