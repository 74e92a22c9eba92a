/*
 * Shifts the search page's editor, search bar, mirror bar, tool view and related views vertically
 * while a page transition runs, keyed by a scene name and a progress value. The offset is the gap
 * between the root's height and the tool view's top, scaled by one minus an internal progress. On
 * "home_voice" the views start fully offset and rise into place over the second half of the
 * transition. On "home_no_keyboard_back" they sink out over the first half, and end or cancel
 * always returns them to rest.
 */
package com.alrivik.feature.searchpage.anim

import android.view.View
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.ui.animation.IPageTransition

class VoiceTransition(private val searchPage: SearchPage) : IPageTransition {

    override fun getTransitionView(): View {
        return searchPage
    }

    override fun onPageTransitionPrepare(scene: String) {
        val searchAiToolView = searchPage.getSearchAiToolView()
        if (scene == "home_voice") {
            // A top of zero is taken to mean the view is not laid out yet.
            if (searchAiToolView.top == 0) {
                // Not laid out yet: wait for layout before positioning
                searchAiToolView.post {
                    setTranslationProgress(0f)
                }
            } else {
                setTranslationProgress(0f)
            }
        }
    }

    override fun onPageTransition(scene: String, progress: Float) {
        if (scene == "home_voice" && progress >= 0.5f) {
            // Maps 0.5 to 1 onto 0 to 1, e.g. progress 0.75 gives 0.5, so half the gap remains.
            setTranslationProgress((progress - 0.5f) * 2)
        } else if (scene == "home_no_keyboard_back" && progress <= 0.5f) {
            setTranslationProgress(1 - progress * 2)
        }
    }

    private fun setTranslationProgress(progress: Float) {
        val clAtool = searchPage.getSearchAiToolView()
        // Skips the update while height or top is zero, since the gap would be meaningless.
        if (searchPage.clRoot.height == 0 || clAtool.top == 0) return
        // Example: height 2000, top 1400, progress 0.25 gives 600 * 0.75 = 450.
        val translation = (searchPage.clRoot.height - clAtool.top) * (1 - progress)
        searchPage.editorBox.translationY = translation
        searchPage.editorOutline.translationY = translation
        searchPage.editorShadow.translationY = translation
        searchPage.getSearchBar().translationY = translation
        searchPage.mirrorSearchBar.translationY = translation
        searchPage.getCopyTipView()?.translationY = translation
        if (searchPage.inputEnhanceView.visibility == View.VISIBLE) {
            searchPage.inputEnhanceView.translationY = translation
        }
        searchPage.elneTia?.getPickerView()?.translationY = translation
        clAtool.translationY = translation
    }

    override fun onPageTransitionEnd(scene: String) {
        setTranslationProgress(1f)
    }

    override fun onPageTransitionCancel(scene: String) {
        onPageTransitionEnd(scene)
    }
}
