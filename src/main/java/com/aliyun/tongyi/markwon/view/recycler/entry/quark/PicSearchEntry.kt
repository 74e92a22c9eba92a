/*
 * Renders a picture-search block as a card holding a single image view. createHolder only inflates
 * the layout. bindHolder hands the block's content, its isSameList flag and the optional click
 * callback to that view. updateHolder rebinds fully whatever the payload.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.LayoutInflater
import android.view.ViewGroup

import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkPicSearchBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock

import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry

import org.commonmark.node.Node

/**
 * imageItemClick receives the image list and the index of the tapped image; it defaults to null.
 */
class PicSearchEntry(private val imageItemClick:((list: List<QuarkWaterfallBlock.MDImageModel>, current: Int) -> Unit)? = null) : MarkwonRecyclerEntry<Node, PicSearchVH>() {


    override fun bindHolder(markwon: Markwon, holder: PicSearchVH, node: Node) {
        if (node is QuarkPicSearchBlock) {
            // Without content the bind stops here, and the view keeps whatever it showed before.
            val content = node.content?: return
            val isSameList = content.isSameList
            holder.binding.img.also {
                // Set on every bind, so a recycled view takes this entry's callback, which may be
                // null.
                it.setClickDelegate(imageItemClick)
                it.bindData(content, isSameList)
            }
        }

    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): PicSearchVH {
        val itemView = inflater.inflate(R.layout.vh_native_pic_vh_card, parent, false)
        val holder: PicSearchVH = PicSearchVH(itemView)
        return holder
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: PicSearchVH,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        bindHolder(markwon, holder, node)
    }
}
