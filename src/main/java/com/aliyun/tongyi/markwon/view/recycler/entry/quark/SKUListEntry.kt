/*
 * Renders a SKU list block as a card with a horizontal RecyclerView of items. createHolder sets
 * the layout manager, fixed size and an 8 dp decoration once per inflated card but attaches no
 * adapter. bindHolder builds a new MDShoppingSkuRecommendListAdapter from the block's list and
 * swaps it in. updateHolder just repeats that bind.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkSKUListBlock
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.HorizontalItemDecoration
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDShoppingSkuRecommendListAdapter

import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry

import org.commonmark.node.Node

class SKUListEntry : MarkwonRecyclerEntry<Node, SKUListCardVH>() {
    override fun bindHolder(markwon: Markwon, holder: SKUListCardVH, node: Node) {
        if (node is QuarkSKUListBlock) {
            // A missing content or list gives an empty adapter instead of leaving earlier items on
            // screen.
            val list = node.content?.list ?: emptyList()
            val  adapter = MDShoppingSkuRecommendListAdapter(list)
            // Replacing the adapter on each bind resets the list's items and view holders; other
            // node types leave the old adapter in place.
            holder.binding.rv.adapter = adapter

        }
        
    }

    /**
     * Until bindHolder runs, the list has no adapter and shows nothing.
     */
    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): SKUListCardVH {
        val itemView = inflater.inflate(R.layout.vh_native_sku_list_card, parent, false)
        val holder: SKUListCardVH = SKUListCardVH(itemView)
        holder.binding.rv.let { rv ->
            rv.setHasFixedSize(true)
            val dp_8 = getDp(8)
            // Added once here, because adding it in bindHolder would stack another decoration onto
            // a reused card each time.
            rv.addItemDecoration(HorizontalItemDecoration(0, dp_8, 0))
            val context = rv.rootView.context
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        return holder
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: SKUListCardVH,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // The payload is ignored; every update creates a fresh adapter.
        bindHolder(markwon, holder, node)
    }
}
