/*
 * Renders QuarkWaterfallBlock4 nodes in a Markwon recycler list as a multi-image card.
 * createHolder inflates the card layout. bindHolder, which also runs on every diff update, clears
 * the card's root, adds a newly inflated MDMultiQuadImageView and fills it from the node's content
 * list. Image taps pass the node and the tapped image's index to the optional constructor
 * callback.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.databinding.VhNativeWaterfallCard4Binding
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock4
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDImageClickListener
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDMultiQuadImageView
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import io.noties.markwon.recycler.OnItemLongClickListener
import org.commonmark.node.Node

class WaterfallEntry4(
    private var imageItemClick: ((Node, Int) -> Unit)? = null
) : MarkwonRecyclerEntry<Node, WaterfallEntry4.WaterfallEntryVH4>() {

    override fun bindHolder(markwon: Markwon, holder: WaterfallEntryVH4, node: Node) {
        // Nodes of any other type leave the holder untouched, so it keeps whatever views an
        // earlier bind put there.
        if (node is QuarkWaterfallBlock4) {
            // Clearing the old children first keeps a recycled holder from collecting one image
            // view per bind.
            holder.binding.root.removeAllViews()
            val multiQuadImageView: MDMultiQuadImageView =
                LayoutInflater.from(holder.itemView.context)
                    .inflate(R.layout.chat_md_quad_image_view, null) as MDMultiQuadImageView
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            holder.binding.root.addView(multiQuadImageView, -1, -2)
            multiQuadImageView.onCreate()
            multiQuadImageView.setClickDelegater(object : MDImageClickListener {
                override fun onClick(index: Int) {
                    // With no callback set, taps do nothing.
                    imageItemClick?.invoke(node, index)
                }

            })
            val content = node.content
            if (content != null) {
                content.list?.let { data ->
                    multiQuadImageView.bind(data)
                }
            }
        }
    }

    override fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): WaterfallEntryVH4 {
        return WaterfallEntryVH4(
            inflater.inflate(
                R.layout.vh_native_waterfall_card4,
                parent,
                false
            )
        );
    }

    override fun updateHolder(
        markwon: Markwon, holder: WaterfallEntryVH4, node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // The payload is ignored, so every update rebuilds the whole card.
        bindHolder(markwon, holder, node)
    }

    class WaterfallEntryVH4(itemView: View) : MarkwonAdapter.Holder(itemView) {
        val binding: VhNativeWaterfallCard4Binding = VhNativeWaterfallCard4Binding.bind(itemView);
        // Long clicks are not handled for this card.
        override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        }
    }
}
