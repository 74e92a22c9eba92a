/*
 * Keeps the state of a two-tab code/preview switcher as a nullable TabContainer published through
 * LiveData. initTab builds the container from the preview status. updateTab rebuilds it for a new
 * status and keeps the current selected tag. toggleSelectedTab and updateSelectedTab only change
 * the selected tag of an existing container. None of these three act until initTab has stored a
 * non-null container, so a NotSupportPreview status, which yields null, leaves them inert until
 * initTab runs again. Writes go through LiveData.setValue, so callers must be on the main thread.
 */
package com.aliyun.tongyi.messagelist.code

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.aliyun.midware.mainchat.code.CodePreviewStatus
import com.aliyun.tongyi.R

open class CodeDetailViewModel : ViewModel() {

    private val mutableTabLiveData = MutableLiveData<TabContainer?>()

    fun initTab(
        selectedTab: String,
        codePreviewStatus: CodePreviewStatus,
        smallMode: Boolean = false,
    ) {
        mutableTabLiveData.value = buildTabContainer(selectedTab, codePreviewStatus, smallMode)
    }

    fun updateTab(
        codePreviewStatus: CodePreviewStatus,
        smallMode: Boolean = false,
    ) {
        // Without a container, for example before initTab or after NotSupportPreview, nothing is
        // built. Carrying the old selected tag over means a move from NotReadyPreview to Preview
        // keeps the tab the user was on.
        val oldTab = mutableTabLiveData.value ?: return
        mutableTabLiveData.value =
            buildTabContainer(oldTab.selectedTag, codePreviewStatus, smallMode)
    }

    val tabLiveData: LiveData<TabContainer?>
        get() = mutableTabLiveData

    data class TabContainer(
        val tabLeft: TabItem,
        val tabRight: TabItem,
        val selectedTag: String,
        val smallMode: Boolean? = null
    )

    data class TabItem(
        val tabTextResId: Int,
        val tabTag: String,
        val tabSelectable: Boolean,
    )

    fun toggleSelectedTab(selectedTag: String, tabItem: TabItem) {
        if (tabItem.tabTag == selectedTag) {
            // 无需要切换
            return
        }
        val tabContainer = mutableTabLiveData.value ?: return
        /**
         * Flips to the other tag rather than taking tabItem's tag. With selectedTag TAB_CODE and
         * the preview tab tapped, the result is TAB_PREVIEW.
         */
        val newSelectedTag = if (selectedTag == CodeDetailConstants.TAB_PREVIEW) {
            CodeDetailConstants.TAB_CODE
        } else {
            CodeDetailConstants.TAB_PREVIEW
        }
        mutableTabLiveData.value = tabContainer.copy(selectedTag = newSelectedTag)
    }

    fun updateSelectedTab(selectedTag: String) {
        // The tag is stored as given and is not checked against the two known tags.
        val tabContainer = mutableTabLiveData.value ?: return
        mutableTabLiveData.value = tabContainer.copy(selectedTag = selectedTag)
    }

    companion object {

        private fun buildTabContainer(
            selectedTab: String,
            codePreviewStatus: CodePreviewStatus,
            smallMode: Boolean,
        ): TabContainer? {
            // Both tab layouts put code on the left and preview on the right. They differ only in
            // whether the preview tab is selectable.
            return when (codePreviewStatus) {
                CodePreviewStatus.Preview -> {
                    TabContainer(
                        tabLeft = TabItem(R.string.chat_feeds_tab_code_text, CodeDetailConstants.TAB_CODE, true),
                        tabRight = TabItem(R.string.chat_feeds_tab_preview_text, CodeDetailConstants.TAB_PREVIEW, true),
                        selectedTag = selectedTab,
                        smallMode = smallMode
                    )
                }

                CodePreviewStatus.NotReadyPreview -> {
                    // Preview is listed but not selectable, while selectedTag is kept exactly as
                    // passed in.
                    TabContainer(
                        tabLeft = TabItem(R.string.chat_feeds_tab_code_text, CodeDetailConstants.TAB_CODE, true),
                        tabRight = TabItem(
                            R.string.chat_feeds_tab_preview_text,
                            CodeDetailConstants.TAB_PREVIEW,
                            false
                        ),
                        selectedTag = selectedTab,
                        smallMode = smallMode
                    )
                }

                CodePreviewStatus.NotSupportPreview -> {
                    // 不支持预览时没有 tab
                    null
                }
            }
        }
    }

}
