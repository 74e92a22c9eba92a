/*
 * View holder for a tab container card that also serves as the tab container's handler. While its
 * binding is created it registers itself with tabContainer. The container then calls back here to
 * build markdown holders, get a view scope and report tab clicks. A tab click stores the chosen
 * tab's id on the current block.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.content.Context
import android.view.View
import com.aliyun.tongyi.markwon.databinding.VhNativeTabContainerCardBinding
import com.aliyun.tongyi.markwon.quark.block.QuarkTabContainerBlock
import com.aliyun.tongyi.markwon.quark.iquark.QuarkInterface
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.OnItemLongClickListener

class NativeTabContainerCardVH(itemView: View, var click: MarkwonRecyclerView.QuarkEntryClick? = null) :
    MarkwonAdapter.Holder(itemView), QuarkInterface.IMarkdownTabContainerHandler {

    val TAG = "NativeTabContainerCardVH"
    override fun setOnItemLongClickListener(l: OnItemLongClickListener?) {
        // Long-click listeners are ignored for this card
    }

    /**
     * Registration happens during construction, so the container has its handler before any bind.
     */
    val binding = VhNativeTabContainerCardBinding.bind(itemView).apply {
        this.tabContainer.setMarkdownTabContainerHandler(this@NativeTabContainerCardVH)
    }

    override fun createMarkdownViewHolder(
        context: Context,
        position: Int,
        rv: MarkwonRecyclerView
    ): ChatTabContainerMarkdownHolder {
        // The click callback, possibly null, is passed to each RecyclerView before it is wrapped.
        rv.setQuarkEntryClick(click)
        return ChatTabContainerMarkdownHolder(rv)
    }


    override fun getViewModelScope(): View {
        // The holder's own itemView serves as the scope.
        return itemView
    }

    override fun onClickTabSelect(
        lastSelectTabIndex: Int,
        index: Int,
        current: QuarkTabContainerBlock?
    ) {
        "onClickTabSelect: lastSelectTabIndex: $lastSelectTabIndex, index: $index"
        // The id comes from the tab at index; nothing is set if the block, its content or its tabs
        // are null.
        current?.setSelected_Tab(current.content?.tabs?.get(index)?.tab_id)
    }

    /**
     * Always reports false.
     */
    override fun getMessageStatic() = false

    class ChatTabContainerMarkdownHolder(val rv: MarkwonRecyclerView)

}
