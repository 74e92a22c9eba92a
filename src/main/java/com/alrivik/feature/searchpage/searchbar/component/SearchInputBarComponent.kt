/*
 * Sets the keyboard action to Search once at construction, and reapplies a minimum height from
 * resources after both apply and reset.
 */
package com.alrivik.feature.searchpage.searchbar.component

import android.view.inputmethod.EditorInfo
import com.bririlin.browser.R
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.component.input.AiInputBarComponent
import com.alrivik.ui.resource.ResHelper

class SearchInputBarComponent(context: BrareLorContext) : AiInputBarComponent(context) {
    init {
        editText.fixImeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    private fun applyMinHeight() {
        val minHeight = ResHelper.getDimensionPixelSize(R.dimen.search_editor_min_height)
        editText.setMinHeight(minHeight)
    }

    override fun apply() {
        super.apply()
        applyMinHeight()
    }

    /**
     * The minimum height follows the base reset, so it is the last height value written.
     */
    override fun reset() {
        super.reset()
        applyMinHeight()
    }
}
