package com.alrivik.feature.searchpage.searchbar

import android.content.Context
import android.widget.FrameLayout
import com.alrivik.feature.searchpage.cms.InputHintModel
import com.alrivik.feature.searchpage.model.SearchAction

/**
 * Base for search bar views: a FrameLayout that also implements SearchBarContract.View.
 */
abstract class AbsSearchBar(context: Context) : FrameLayout(context), SearchBarContract.View {

    abstract fun setEditHint(hint: CharSequence)

    /** Shows a tag (a tool's or a recommended word's) at the editor's start. */
    abstract fun showTag(tagText: CharSequence)

    /** The hint of a bar that no action has given its own yet: the page's default hint. */
    open fun getEditHint(): CharSequence = InputHintModel.getInstance().defaultHint

    /** The bar takes an action (and the text it comes with, when one is given). */
    open fun onAction(action: SearchAction, searchText: String? = null) {
        if (searchText != null) {
            setInputText(searchText)
        }
        switchSearchAction(action)
    }
}
