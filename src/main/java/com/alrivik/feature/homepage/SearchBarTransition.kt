/*
 * Fades the home page chrome during search bar transitions, keeping the search bar and its shadow
 * hidden until the transition ends or is cancelled. Start must run before end or cancel, because
 * toggleShadow(true) saves the shadow visibility that restoreState later puts back. Both end and
 * cancel restore full opacity and visibility.
 */
package com.alrivik.feature.homepage

import android.view.View
import com.alrivik.ui.animation.IPageTransition

/**
 * 首页搜索框转场能力
 */
class SearchBarTransition(private val homePage: HomePage) : IPageTransition {

    /**
     * Starts at 0, which is View.VISIBLE, and is overwritten at start with the shadow's real
     * visibility.
     */
    private var savedShadowVisibility = 0

    private fun applyAlpha(scene: String, alpha: Float) {
        // The logo fades only in the forward scene. In the back scene its alpha is left untouched.
        if (scene == "home_searchbar") {
            homePage.logo?.alpha = alpha
        }
        homePage.navigationView?.alpha = alpha
        homePage.dualModeIndicator?.alpha = alpha
    }

    /**
     * show 为 true 时记录搜索框阴影原本的 visibility，并隐藏阴影和相机气泡；
     * 否则恢复阴影原本的 visibility
     */
    private fun toggleShadow(show: Boolean) {
        if (show) {
            // When there is no shadow view, GONE is saved. Restoring it later is a no-op through
            // the null-safe call.
            savedShadowVisibility = homePage.searchBarShadow?.visibility ?: View.GONE
            homePage.searchBarShadow?.visibility = View.INVISIBLE
            homePage.cameraBubble?.visibility = View.GONE
        } else {
            homePage.searchBarShadow?.visibility = savedShadowVisibility
        }
    }

    private fun restoreState(scene: String) {
        homePage.searchBar?.visibility = View.VISIBLE
        applyAlpha(scene, 1f)
        toggleShadow(false)
    }

    override fun getTransitionView(): View {
        return homePage
    }

    override fun onPageTransitionPrepare(scene: String) {
    }

    override fun onPageTransitionStart(scene: String) {
        homePage.searchBar?.visibility = View.INVISIBLE
        toggleShadow(true)
    }

    override fun onPageTransition(scene: String, progress: Float) {
        // The back scene fades in and the forward scene fades out. For example, progress 0.25
        // gives alpha 0.25 going back and 0.75 going forward.
        val alpha: Float = when (scene) {
            // ------- 返回
            "home_searchbar_back" -> progress
            // ------- 进入
            else -> 1 - progress
        }
        applyAlpha(scene, alpha)
    }

    override fun onPageTransitionEnd(scene: String) {
        restoreState(scene)
    }

    override fun onPageTransitionCancel(scene: String) {
        restoreState(scene)
    }
}
