package com.alrivik.feature.searchpage.searchbar

import com.alrivik.ui.resource.ResHelper
import com.bririlin.browser.R

/** The search page's layout measures. */
object LTInfo {
    /** The space between the page's edges and its content (the editor, the panels). */
    val canvasPadding: Int
        get() = ResHelper.getDimensionPixelSize(R.dimen.search_page_canvas_padding)
}
