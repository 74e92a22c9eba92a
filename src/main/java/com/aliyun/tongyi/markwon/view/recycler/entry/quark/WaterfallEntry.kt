/*
 * Shows QuarkWaterfallBlock nodes in a Markwon recycler list. createHolder inflates the card
 * layout once per holder, and each bind points the card's image view at the node's item list. A
 * tap on an image passes the node and the tapped index to the optional callback from the
 * constructor.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.LayoutInflater
import android.view.ViewGroup
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDImageClickListener
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import org.commonmark.node.Node

class WaterfallEntry(private var imageItemClick: ((node: Node, index: Int) -> Unit)? = null) :
    MarkwonRecyclerEntry<Node, WaterfallEntryVH>() {

    override fun bindHolder(markwon: Markwon, holder: WaterfallEntryVH, node: Node) {
        // Nodes of any other type leave the holder as it is, so it keeps showing what it was last
        // bound to.
        if (node is QuarkWaterfallBlock) {
            // onCreate runs on every bind, including rebinds of a recycled holder, and always
            // before the click delegate and the data are set.
            holder.binding.image.onCreate()
            holder.binding.image.setClickDelegater(object : MDImageClickListener {
                override fun onClick(index: Int) {
                    // If no callback was passed in, a tap does nothing.
                    imageItemClick?.invoke(node, index)
                }
            })
            // When content or its list is null, bind is skipped and the images from an earlier
            // bind stay visible.
            node.content?.list?.let {
                holder.binding.image.bind(it)
            }
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): WaterfallEntryVH {
        val view = inflater.inflate(R.layout.vh_native_waterfall_card, parent, false)
        return WaterfallEntryVH(view)
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: WaterfallEntryVH,
        node: Node,
        payload: MarkwonDiffCallback.Payload,
    ) {
        // The payload is ignored, so an update does the same full work as a first bind.
        bindHolder(markwon, holder, node)
    }
}
