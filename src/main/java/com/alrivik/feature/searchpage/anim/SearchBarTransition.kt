package com.alrivik.feature.searchpage.anim

import android.view.View
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.ui.animation.IPageTransition

/**
 * Hides the editor views while the page transition runs and shows four of them again at the end
 * or on cancel.
 * The whole search page is the view that moves.
 */
class SearchBarTransition(private val searchPage: SearchPage) : IPageTransition {
    override fun getTransitionView(): View = searchPage

    override fun onPageTransitionPrepare(scene: String) {
        searchPage.inputEnhanceView.visibility = View.INVISIBLE
        searchPage.editorBox.visibility = View.INVISIBLE
        searchPage.editorOutline.visibility = View.INVISIBLE
        searchPage.editorShadow.visibility = View.INVISIBLE
        // This is skipped when elneTia or its rootView is null.
        searchPage.elneTia?.rootView?.visibility = View.INVISIBLE
    }

    override fun onPageTransitionEnd(scene: String) {
        searchPage.run {
            inputEnhanceView.visibility = View.VISIBLE
            editorBox.visibility = View.VISIBLE
            editorOutline.visibility = View.VISIBLE
            editorShadow.visibility = View.VISIBLE
        }
    }

    override fun onPageTransitionCancel(scene: String) {
        onPageTransitionEnd(scene)
    }
}
