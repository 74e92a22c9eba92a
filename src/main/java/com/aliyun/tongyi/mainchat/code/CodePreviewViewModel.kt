/*
 * Keeps the code preview's two tabs (code on the left, preview on the right) in a LiveData that
 * starts with the preview tab selected. When a tab other than the selected one is tapped, the
 * selection flips to the other tag and a copied container is published.
 */
package com.aliyun.tongyi.mainchat.code

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.aliyun.tongyi.R

/**
 * Holds the tab state of the code preview (code tab and preview tab).
 */
class CodePreviewViewModel : ViewModel() {

    /**
     * Only this class writes the mutable holder; observers get the read-only view below.
     */
    private val mutableTabLiveData = MutableLiveData<TabContainer>()

    val tabLiveData: LiveData<TabContainer> = mutableTabLiveData

    init {
        mutableTabLiveData.value = TabContainer(TabItem(
            tabNameResId = R.string.chat_feeds_tab_code_text,
            tabTag = TAB_CODE
        ),
            TabItem(
                tabNameResId = R.string.chat_feeds_tab_preview_text,
                tabTag = TAB_PREVIEW
            ),
            selectedTag = TAB_DEFAULT_SELECTED
        )
    }

    /**
     * The new selection is the opposite of selectedTag, not tabTag itself. For example, tabTag
     * "tab_code" with selectedTag "tab_preview" gives "tab_code". Any unrecognised selectedTag
     * falls back to preview.
     */
    fun updateSelectedTab(tabTag: String, selectedTag: String) {
        if (tabTag == selectedTag) {
            return
        }

        // If no container has been set, nothing is published.
        val container = mutableTabLiveData.value ?: return

        val newSelectedTag = if (selectedTag == TAB_CODE) {
            TAB_PREVIEW
        } else if (selectedTag == TAB_PREVIEW) {
            TAB_CODE
        } else {
            TAB_PREVIEW
        }

        mutableTabLiveData.value = container.copy(selectedTag = newSelectedTag)
    }

    companion object {
        const val TAB_CODE: String = "tab_code"
        const val TAB_PREVIEW: String = "tab_preview"

        const val TAB_DEFAULT_SELECTED: String = TAB_PREVIEW
    }

    data class TabContainer(
        val tabLeft: TabItem,
        val tabRight: TabItem,
        val selectedTag: String
    )

    data class TabItem(
        val tabNameResId: Int,
        val tabTag: String
    )

}
