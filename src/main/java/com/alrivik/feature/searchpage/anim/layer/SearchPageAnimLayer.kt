/*
 * Provides a full-screen overlay that plays the search-bar transition between the home page and
 * the search page. It stacks a search-bar animation view and an input-enhance animation view, both
 * sized to match the parent. The layer shows itself only when a home_searchbar or
 * home_searchbar_back transition starts, and it passes each progress value on to the search-bar
 * view. setup must run first so that later editor outline changes can reach the stored search
 * page.
 */
package com.alrivik.feature.searchpage.anim.layer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrivik.feature.homepage.IHomePage
import com.alrivik.feature.inputenhance.InputEnhanceView
import com.alrivik.feature.searchpage.anim.SearchPageAnimator
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.ui.animation.IPageTransition

/**
 * 搜索页面， 首页之间的切换动效的实现浮层。
 */
class SearchPageAnimLayer(context: Context) : FrameLayout(context), IPageTransition {
    private val searchBarAnimView: SearchBarAnimView = SearchBarAnimView(context)
    var pageAnimator: SearchPageAnimator? = null
    private var searchPage: SearchPage? = null
    val inputEnhanceAnimView: InputEnhanceAnimView = InputEnhanceAnimView(context)
    /**
     * "home_searchbar" passes progress unchanged, while "home_searchbar_back" inverts it, so a
     * back progress of 0.25 draws the forward state at 0.75; any other scene is ignored.
     */
    override fun onPageTransition(scene: String, progress: Float) {
        when (scene) {
            "home_searchbar" -> {
                updateProgress(progress)
            }
            "home_searchbar_back" -> {
                updateProgress(1 - progress)
            }
        }
    }

    override fun onPageTransitionStart(scene: String) {
        if (scene == "home_searchbar" || scene == "home_searchbar_back") {
            visibility = View.VISIBLE
        }
    }

    /**
     * Any transition end hides the layer, even for scenes it never showed for, but only the
     * forward scene resets the input-enhance view.
     */
    override fun onPageTransitionEnd(scene: String) {
        visibility = View.GONE
        if (scene == "home_searchbar") {
            inputEnhanceAnimView.reset()
        }
    }

    override fun getTransitionView(): View = this

    /**
     * invalidate makes the layer redraw once the search-bar view holds the new progress.
     */
    fun updateProgress(progress: Float) {
        searchBarAnimView.updateAnimProgress(progress)
        invalidate()
    }

    fun setInputEnhanceView(view: InputEnhanceView) {
        inputEnhanceAnimView.setInputEnhanceView(view)
    }

    fun onPageTranslationChanged(translationY: Float) {
        searchBarAnimView.onPageTranslationChanged(translationY)
    }

    /**
     * Does nothing until setup has stored a search page.
     */
    fun onEditorOutlineChanged() {
        searchPage?.let {
            searchBarAnimView.onEditorOutlineChanged(it)
        }
    }

    fun setup(homePage: IHomePage, searchPage: SearchPage, progress: Float, animating: Boolean) {
        this.searchPage = searchPage
        searchBarAnimView.setup(homePage, searchPage, progress, animating)
    }

    /**
     * Children draw in the order they are added, so the input-enhance view sits above the
     * search-bar view.
     */
    init {
        addView(searchBarAnimView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(inputEnhanceAnimView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }


}
