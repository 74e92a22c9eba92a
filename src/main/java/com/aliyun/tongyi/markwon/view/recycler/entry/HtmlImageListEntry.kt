/*
 * A Markwon recycler entry for image-list blocks. createHolder makes an empty horizontal
 * LinearLayout, and bindHolder fills it with one square ImageView per image of the block, loaded
 * by Glide. updateHolder simply rebinds. Each image's click passes the holder, the node and that
 * image's index to imageClick, when one was given.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.aliyun.tongyi.markwon.node.HtmlReferenceImageListCustomBlock
import com.bumptech.glide.Glide
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import org.commonmark.node.Node

/**
 * Shows the images of an HtmlReferenceImageListCustomBlock in a row; a tap reports the block and
 * the tapped image's index.
 */
class HtmlImageListEntry(
    private val imageClick: ((Holder, Node, Int) -> Unit)?
) : MarkwonRecyclerEntry<Node, HtmlImageListEntry.Holder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val container = LinearLayout(parent.context)
        container.orientation = LinearLayout.HORIZONTAL
        container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(container)
    }

    override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
        // Any other node type leaves the holder as it was.
        if (node !is HtmlReferenceImageListCustomBlock) return
        val container = holder.imageContainer
        // Emptied first, because a recycled holder still has the images of its previous block.
        container.removeAllViews()
        // 96 dp in px, truncated; at density 2.75 that is 264.
        val size = (container.resources.displayMetrics.density * 96).toInt()
        // A null image list leaves the row empty.
        node.imageList?.forEachIndexed { index, image ->
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            container.addView(imageView, LinearLayout.LayoutParams(size, size))
            Glide.with(imageView).load(image.url).into(imageView)
            imageView.setOnClickListener { imageClick?.invoke(holder, node, index) }
        }
    }

    /**
     * Ignores the payload and rebuilds every image view.
     */
    override fun updateHolder(markwon: Markwon, holder: Holder, node: Node, payload: MarkwonDiffCallback.Payload) {
        bindHolder(markwon, holder, node)
    }

    class Holder(itemView: View) : MarkwonAdapter.Holder(itemView) {
        /**
         * The cast holds because createHolder made itemView a LinearLayout.
         */
        val imageContainer: LinearLayout = itemView as LinearLayout
    }
}
