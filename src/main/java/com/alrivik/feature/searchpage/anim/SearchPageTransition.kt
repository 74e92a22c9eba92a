/*
 * Chooses a concrete transition for the scene when prepare is called, then forwards every later
 * callback to that one instance.
 */
package com.alrivik.feature.searchpage.anim

import android.view.View
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.ui.animation.IPageTransition

class SearchPageTransition(private val searchPage: SearchPage) : IPageTransition {
    /**
     * Replaced on every prepare. It stays null for scenes with no match, so the later callbacks do
     * nothing.
     */
    private var currentTransition: IPageTransition? = null

    override fun getTransitionView(): View {
        return searchPage
    }

    override fun onPageTransitionPrepare(scene: String) {
        // Each entry scene and its back scene share a class, and a new instance is made on every
        // prepare.
        val transition = when (scene) {
            "home_searchbar_back",
            "home_searchbar" -> {
                SearchBarTransition(searchPage)
            }
            "home_no_keyboard_back",
            "home_voice" -> {
                VoiceTransition(searchPage)
            }
            else -> null
        }
        // Stored before prepare so that start, update, end and cancel reach the same instance; the
        // previous one is dropped without an end or cancel call.
        currentTransition = transition
        transition?.onPageTransitionPrepare(scene)
    }

    override fun onPageTransitionStart(scene: String) {
        currentTransition?.onPageTransitionStart(scene)
    }

    override fun onPageTransitionEnd(scene: String) {
        currentTransition?.onPageTransitionEnd(scene)
    }

    override fun onPageTransitionCancel(scene: String) {
        currentTransition?.onPageTransitionCancel(scene)
    }

    override fun onPageTransition(scene: String, translation: Float) {
        currentTransition?.onPageTransition(scene, translation)
    }

}
