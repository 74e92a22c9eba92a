/*
 * Renders a note-list block as a card with an intro line above a horizontal list of notes.
 * createHolder inflates the card, sets up its horizontal RecyclerView and attaches a fresh
 * MDEndCardNoteListAdapter. bindHolder later finds that same adapter again through the list's
 * adapter property and pushes the block's items into it in full-list mode. updateHolder ignores
 * the diff payload and reruns bindHolder, so binding only fills the list after createHolder has
 * attached the adapter.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkNoteListBlock
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.HorizontalItemDecoration
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDEndCardNoteListAdapter

import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry

import org.commonmark.node.Node

/**
 * Holds the note adapter; createHolder replaces it each time it inflates a card, and bindHolder
 * feeds the adapter attached to the bound card's list.
 */
class NoteListEntry : MarkwonRecyclerEntry<Node, NoteListCardVH>() {
    /**
     * Reassigned on every createHolder call, so it points at the adapter of the card inflated most
     * recently, not necessarily the card being bound.
     */
    var adapter =
        MDEndCardNoteListAdapter()
    override fun bindHolder(markwon: Markwon, holder: NoteListCardVH, node: Node) {
        if (node is QuarkNoteListBlock) {
            // A null content, or an intro that ifNullOrEmpty treats as missing, shows the fixed
            // fallback label instead.
            holder.binding.introTextView.text = (node.content)?.intro
                .ifNullOrEmpty { "来自更多来源的参考信息：" }
            // When the list is null the adapter is not touched, so a reused card keeps the items
            // it showed before.
            node.content?.list?.also {
                // Skips the update when the list holds any other adapter type.
                val adapter = holder.binding.rv.adapter as? MDEndCardNoteListAdapter ?: return@also
                adapter.setDisplayMode(MDEndCardNoteListAdapter.DisplayMode.FULL_LIST)
                adapter.setChatItems(it.map { it.toMDNoteListItemDate() })
            }
        }

    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): NoteListCardVH {
        val itemView = inflater.inflate(R.layout.vh_native_note_list_card, parent, false)
        val holder: NoteListCardVH = NoteListCardVH(itemView)
        adapter = MDEndCardNoteListAdapter()
        holder.binding.rv.let { rv ->
            rv.setHasFixedSize(true)
            // With no item animator, replacing the items does not animate.
            rv.itemAnimator = null
            val dp_8 = getDp(8)
            rv.addItemDecoration(HorizontalItemDecoration(0, dp_8, 0))
            val context = rv.rootView.context
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // bindHolder later retrieves this same instance through rv.adapter.
            rv.adapter = adapter
        }
        return holder
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: NoteListCardVH,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // The payload is not used; every update rebinds the card in full.
        bindHolder(markwon, holder, node)
    }
}
