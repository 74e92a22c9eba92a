/*
 * Groups the host callbacks a tab container card relies on: a static-message flag, a View,
 * tab-selection clicks, and building markdown view holders for positions in a MarkwonRecyclerView.
 */
package com.aliyun.tongyi.markwon.quark.iquark

import android.content.Context
import android.view.View
import com.aliyun.tongyi.markwon.quark.block.QuarkTabContainerBlock
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.NativeTabContainerCardVH

class QuarkInterface {

    interface IMarkdownTabContainerHandler {
        fun getMessageStatic(): Boolean
        fun getViewModelScope(): View;

        /**
         * Receives both the previous and the new tab index, plus the current block, which may be
         * null.
         */
        fun onClickTabSelect(
            lastSelectTabIndex: Int, index: Int, current: QuarkTabContainerBlock?
        )

        fun createMarkdownViewHolder(
            context: Context,
            position: Int,
            rv: MarkwonRecyclerView
        ): NativeTabContainerCardVH.ChatTabContainerMarkdownHolder
    }
}
