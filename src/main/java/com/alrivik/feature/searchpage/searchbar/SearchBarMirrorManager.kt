/*
 * Swaps the real search editor for a mirror view and back again. The three public show entry
 * points all lead into one private show step. That step parks the editor off-screen, reveals the
 * mirror, sets isMirrorShowing and reports the change through onVisibilityChanged. Reset undoes
 * all of this and is reached by a tap on the mirror, a delayed timer or a direct call. The
 * isMirrorShowing flag turns repeated show or reset calls into no-ops, and source, set by the
 * caller beforehand, decides the alpha each view gets.
 */
package com.alrivik.feature.searchpage.searchbar

import android.os.Handler
import android.os.Looper
import android.view.View

import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.widget.MirrorView
import com.ucweb.common.util.device.DisplayUtil

class SearchBarMirrorManager(
    val searchBar: SearchEditor,
    val mirrorSearchBar: MirrorView,
) {

    var isMirrorShowing = false
        private set
    var source: String = ""
    var onVisibilityChanged: ((Boolean) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())

    init {
        mirrorSearchBar.setOnClickListener { resetMirrorSearchBar() }
    }

    private fun showMirrorSearchBar() {
        if (isMirrorShowing) {
            return
        }
        SearchPageULog.info("SearchBarMirrorManager", "showMirrorSearchBar")

        // Moves the real bar far off-screen, ten screen heights upward, while the mirror
        // stands in. Reset restores translationY to zero.
        searchBar.y = (-DisplayUtil.getScreenHeight() * 10).toFloat()
        mirrorSearchBar.visibility = View.VISIBLE
        // For both home_searchbar sources the mirror is shown fully transparent, and reset later
        // leaves the editor transparent as well.
        if (source == "home_searchbar" || source=="home_searchbar_back") {
            mirrorSearchBar.setAlpha(0f)
        } else {
            mirrorSearchBar.alpha = 1f
        }

        isMirrorShowing = true
        onVisibilityChanged?.invoke(isMirrorShowing)
        // When this config value is "1", which is also its default, reset runs by itself after
        // 1000 ms if the mirror is still showing.
        if ("1" == CMSServiceUtil.getConfigValue("enbale_search_page_check_keyboard_ani", "1")) {
            handler.postDelayed({
                if (isMirrorShowing) {
                    resetMirrorSearchBar()
                }
            }, 1000)
        }
    }

    fun refreshMirrorSearchBar() {
        showMirrorSearchBar()
    }

    fun onMirrorResumed() {
        showMirrorSearchBar()
    }

    fun showMirrorSearchBarIf(predicate: Boolean) {
        if (predicate) {
            showMirrorSearchBar()
        }
    }

    fun resetMirrorSearchBar() {
        if (!isMirrorShowing) {
            return
        }
        SearchPageULog.info("SearchBarMirrorManager", "resetMirrorSearchBar")

        // Drops any pending delayed reset so it cannot fire after this one.
        handler.removeCallbacksAndMessages(null)
        // For the home_voice source the editor's translationY is left as it is.
        if (source != "home_voice") {
            searchBar.translationY = 0f
        }
        if (source == "home_searchbar" || source=="home_searchbar_back") {
            searchBar.alpha = 0f
        } else {
            searchBar.alpha = 1f
        }
        mirrorSearchBar.visibility = View.INVISIBLE

        isMirrorShowing = false
        onVisibilityChanged?.invoke(isMirrorShowing)
    }
}
