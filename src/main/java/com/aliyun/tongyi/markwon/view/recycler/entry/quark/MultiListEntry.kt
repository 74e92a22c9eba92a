/*
 * Renders a QuarkMultiListBlock node as a card with an intro line above a horizontal list.
 * createHolder inflates the layout and sets up that holder's RecyclerView with its own adapter.
 * bindHolder then fills the intro and hands the block's list to the adapter already attached to
 * that RecyclerView. updateHolder ignores the diff payload and rebinds fully.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkMultiListBlock
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.HorizontalItemDecoration
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDEndCardNoteListAdapter
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import org.commonmark.node.Node

class MultiListEntry :
    MarkwonRecyclerEntry<Node, MultiListCardVH>() {

    /**
     * Overwritten on every createHolder, so it only points at the newest holder's adapter; binding
     * never reads it.
     */
    var adapter = MDEndCardNoteListAdapter()
    override fun bindHolder(markwon: Markwon, holder: MultiListCardVH, node: Node) {
        // For any other node type the holder keeps whatever it showed before.
        if (node is QuarkMultiListBlock) {
            // A null or empty intro falls back to a fixed Chinese prompt.
            holder.binding.introTextView.text =
                (node.content as QuarkMultiListBlock.MetaData?)?.intro.ifNullOrEmpty { "来自更多来源的参考信息：" }
            (node.content as QuarkMultiListBlock.MetaData?)?.list?.let {
                // If the attached adapter is missing or of another type, the list is not set.
                val holderAdapter = holder.binding.rv.adapter as? MDEndCardNoteListAdapter ?: return@let
                holderAdapter.setDisplayMode(MDEndCardNoteListAdapter.DisplayMode.FULL_LIST)
                holderAdapter.setChatItems(it)
            }
        }
    }


    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): MultiListCardVH {
        val view = inflater.inflate(R.layout.vh_native_multi_list_card, parent, false)
        val vh = MultiListCardVH(view)

        // Each new holder gets a fresh adapter, and bindHolder fills the one attached to that
        // holder's list.
        adapter = MDEndCardNoteListAdapter()
        val rv = vh.binding.rv
        rv.setHasFixedSize(true)
        // With no item animator, list updates apply without animation.
        rv.setItemAnimator(null)
        // The decoration is added only here, once per holder, so rebinding never stacks extra
        // spacing.
        rv.addItemDecoration(HorizontalItemDecoration(0, 8.getDp(), 0))
        rv.layoutManager =
            LinearLayoutManager(rv.rootView.context, LinearLayoutManager.HORIZONTAL, false)
        rv.setAdapter(adapter)
        return vh
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: MultiListCardVH,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // Payload is unused; every update redoes the intro and the whole list.
        bindHolder(markwon, holder, node)
    }
}
