/*
 * Shows QuarkWaterfallBlock2 nodes as a two-image view inside a card container. Each bind clears
 * the container and inflates a new MDDoubleImageView, so the container holds exactly one child
 * after each bind. It then calls onCreate, installs a click delegate and hands the node's list to
 * the view. A tap calls the constructor callback with the node and the image index, and an update
 * reruns the whole bind.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.databinding.VhNativeWaterfallCard2Binding
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock2
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDDoubleImageView
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDImageClickListener
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import io.noties.markwon.recycler.OnItemLongClickListener
import org.commonmark.node.Node

class WaterfallEntry2(private var imageItemClick: ((node: Node, index: Int) -> Unit)? = null) :
    MarkwonRecyclerEntry<Node, WaterfallEntry2.WaterfallEntryVH2>() {

    override fun bindHolder(markwon: Markwon, holder: WaterfallEntryVH2, node: Node) {
        if (node is QuarkWaterfallBlock2) {
            // Clearing first stops a recycled holder from piling up one inflated view per bind.
            holder.binding.root.removeAllViews()
            // With a null parent, the layout params of the XML root are not applied. addView
            // supplies a width of match-parent and a height of wrap-content instead.
            val view = LayoutInflater.from(holder.itemView.context).inflate(
                R.layout.chat_md_double_image_view, null
            ) as MDDoubleImageView
            holder.binding.root.addView(
                view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // onCreate runs on the new view before it gets its delegate and data.
            view.onCreate()
            view.setClickDelegater(object : MDImageClickListener {
                override fun onClick(index: Int) {
                    imageItemClick?.invoke(node, index)
                }
            })
            // A null content or list leaves the new view empty rather than stale, because the old
            // child was already removed.
            node.content?.list?.let { view.bind(it) }
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): WaterfallEntryVH2 {
        val view = inflater.inflate(R.layout.vh_native_waterfall_card2, parent, false)
        return WaterfallEntryVH2(view)
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: WaterfallEntryVH2,
        node: Node,
        payload: MarkwonDiffCallback.Payload,
    ) {
        // The payload is ignored, so every update builds a new child view.
        bindHolder(markwon, holder, node)
    }

    /**
     * The holder creates the card's view binding once, when the item view is made.
     */
    class WaterfallEntryVH2(itemView: View) : MarkwonAdapter.Holder(itemView) {
        val binding: VhNativeWaterfallCard2Binding = VhNativeWaterfallCard2Binding.bind(itemView)
        /**
         * Empty override: a long-click listener passed to this holder is dropped.
         */
        override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {}
    }
}
