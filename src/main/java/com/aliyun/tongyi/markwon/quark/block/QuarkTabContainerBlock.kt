/*
 * Represents a tab-container Markdown block by handing the "tab_container" key, the raw metadata
 * and the MetaData class to the base class, which types its metadata as a default tab plus a list
 * of tabs. It also tracks a selected tab id, and content comparison needs both the base check and
 * equal selected tabs.
 */
package com.aliyun.tongyi.markwon.quark.block

import androidx.annotation.Keep

import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock

import io.noties.markwon.core.quark.QuarkMetaData

import org.commonmark.node.Block

class QuarkTabContainerBlock(metaData: QuarkMetaData) : BaseQuarkBlock<QuarkTabContainerBlock.MetaData>("tab_container", metaData, MetaData::class.java) {

    companion object {
        const val tag = "tab_container"
    }

    /**
     * Metadata alone is not enough, so blocks with equal metadata but selected tabs "a" and "b"
     * compare as different.
     */
    override fun areContentTheSame(otherBlock: Block?): Boolean {
        val metaDataMatch = super.areContentTheSame(otherBlock)
        if (metaDataMatch) {
            // A block of another type compares as a null selected tab
            if (this.selected_Tab == (otherBlock as? QuarkTabContainerBlock)?.selected_Tab) {
                return true
            }
        }
        return false
    }

    /**
     * Starts as an empty string rather than null, so it never equals the null that a block of
     * another type yields.
     */
    var selected_Tab: String? = ""

    @Keep
    data class MetaData(
        var default_tab: String = "",
        var tabs: List<Tab> = emptyList()
    )

    @Keep
    data class Tab(
        var tab_id: String = "",
        var tab_title: String = "",
        var content: String = "",
        var status: String = "",
        ) {
        // A blank status also counts as complete
        fun isComplete(): Boolean {
            return status == "complete" || status.isBlank()
        }
    }
}
