/*
 * Holds the code and preview tab state for a code detail screen and publishes it as LiveData.
 * initTab builds a fresh TabContainer from the preview status. updateTab rebuilds it, keeping the
 * current selection. updateSelectedTab switches the selection between the two tabs.
 * buildTabContainer decides, per status, whether the preview tab can be selected or whether there
 * are no tabs at all.
 */
package com.aliyun.tongyi.mainchat.code

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.aliyun.midware.mainchat.code.CodePreviewStatus
import com.aliyun.tongyi.R
import com.aliyun.tongyi.mainchat.code.CodeDetailConstants.TAB_CODE
import com.aliyun.tongyi.mainchat.code.CodeDetailConstants.TAB_PREVIEW

open class CodeDetailViewModel : ViewModel() {


    /**
     * smallMode defaults to null, but buildTabContainer always passes a Boolean.
     */
    data class TabContainer(
        val tabLeft: TabItem,
        val tabRight: TabItem,
        val selectedTag: String,
        val smallMode: Boolean? = null
    )

    data class TabItem(val tabTextResId: Int, val tabTag: String, val tabSelectable: Boolean)

    /**
     * Holds null after a NotSupportPreview build; observers must handle that as "no tabs".
     */
    private val mutableTabLiveData: MutableLiveData<TabContainer> = MutableLiveData()

    fun getTabLiveData(): LiveData<TabContainer> {
        return mutableTabLiveData
    }

    fun initTab(
        selectedTab: String,
        codePreviewStatus: CodePreviewStatus,
        smallMode: Boolean = false
    ) {
        mutableTabLiveData.value =
            buildTabContainer(selectedTab, codePreviewStatus, smallMode)
    }

    /**
     * Needs an earlier non-null container. If initTab got NotSupportPreview, the value is null and
     * this returns without doing anything, so only initTab can bring the tabs back.
     */
    fun updateTab(codePreviewStatus: CodePreviewStatus, smallMode: Boolean = false) {
        val selectedTag = mutableTabLiveData.value?.selectedTag ?: return
        mutableTabLiveData.value =
            buildTabContainer(selectedTag, codePreviewStatus, smallMode)
    }

    /**
     * The new selection depends only on selectedTag, never on tabTag or on tabSelectable. For
     * example, tabTag "tab_preview" with selectedTag "tab_code" gives "tab_preview". Nothing
     * happens when the tags are equal or when no container exists.
     */
    fun updateSelectedTab(tabTag: String, selectedTag: String) {
        if (tabTag == selectedTag) {
            return
        }
        val tabs = mutableTabLiveData.value ?: return

        val toSelectedTag = if (selectedTag == TAB_CODE) {
            TAB_PREVIEW
        } else if (selectedTag == TAB_PREVIEW) {
            TAB_CODE
        } else {
            TAB_PREVIEW
        }

        mutableTabLiveData.value =
            tabs.copy(selectedTag = toSelectedTag)
    }

    companion object {
        /**
         * Both non-null results use the same code/preview layout. They differ only in whether the
         * preview tab can be selected. NotSupportPreview yields null, which hides the tabs.
         */
        private fun buildTabContainer(
            selectedTab: String,
            codePreviewStatus: CodePreviewStatus,
            smallMode: Boolean
        ): TabContainer? {
            return when (codePreviewStatus) {
                CodePreviewStatus.Preview -> {
                    TabContainer(
                        tabLeft = TabItem(
                            R.string.chat_feeds_tab_code_text,
                            TAB_CODE,
                            true
                        ),
                        tabRight = TabItem(
                            R.string.chat_feeds_tab_preview_text,
                            TAB_PREVIEW,
                            true
                        ),
                        selectedTag = selectedTab,
                        smallMode = smallMode
                    )
                }
                CodePreviewStatus.NotReadyPreview -> {
                    TabContainer(
                        tabLeft = TabItem(
                            R.string.chat_feeds_tab_code_text,
                            TAB_CODE,
                            true
                        ),
                        tabRight = TabItem(
                            R.string.chat_feeds_tab_preview_text,
                            TAB_PREVIEW,
                            false
                        ),
                        selectedTag = selectedTab,
                        smallMode = smallMode
                    )
                }
                CodePreviewStatus.NotSupportPreview -> {
                    null
                }
            }

        }
    }

}
