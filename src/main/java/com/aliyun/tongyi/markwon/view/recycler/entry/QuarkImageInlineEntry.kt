/*
 * Renders a markdown node of the inline-image block type as a list row: a title with the image
 * count and up to six thumbnails split over two row containers. The Builder collects the layout
 * and view ids, createHolder inflates the layout, and Holder resolves those ids once per row view.
 * bindHolder waits until the row has been laid out, reads its width and hands the block's image
 * list to bindImageList, which fills the title, shows or hides the rows, loads thumbnails with
 * Glide and sets up click handling. updateHolder ignores the payload and runs the full bind again.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.dpToPx
import com.aliyun.tongyi.markwon.databinding.ItemQuarkImageInlineViewBinding
import com.aliyun.tongyi.markwon.quark.block.QuarkImageInlineBlock
import com.bumptech.glide.Glide
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import io.noties.markwon.recycler.OnItemLongClickListener
import org.commonmark.node.Node

class QuarkImageInlineEntry private constructor(
    private val builder: Builder
) : MarkwonRecyclerEntry<Node, QuarkImageInlineEntry.Holder>() {

    companion object {
        private const val TAG = "QuarkImageInlineEntry"
        private const val MAX_IMAGE_COLUMN_SIZE = 3
        private const val MAX_IMAGE_SIZE = MAX_IMAGE_COLUMN_SIZE * 2
        private const val DEFAULT_IMAGE_WIDTH_RATIO = 0.327
        fun create(configure: Builder.() -> Unit): QuarkImageInlineEntry {
            return Builder().apply(configure).build()
        }
    }


    /**
     * Each container config pairs the container view id with the ids of its image item views, in
     * display order; a null config leaves that container and its item list null.
     */
    class Holder(
        itemView: View,
        titleViewId: Int,
        firstImageContainerConfig: Pair<Int, List<Int>>? = null,
        secondImageContainerConfig: Pair<Int, List<Int>>? = null
    ) : MarkwonAdapter.Holder(itemView) {
        val titleView: TextView = requireView<TextView>(titleViewId)
        val firstImageContainerView: ViewGroup? = firstImageContainerConfig?.let {
            requireView<ViewGroup>(it.first)
        }
        /**
         * An item id not found inside the container gives a null entry instead of an exception,
         * and bindImageList skips null entries when it builds its list of bindings.
         */
        val firstImageContainerViewItemList: List<View?>? = firstImageContainerConfig?.second?.map {
            firstImageContainerView?.findViewById(it)
        }
        val secondImageContainerView: ViewGroup? = secondImageContainerConfig?.let {
            requireView<ViewGroup>(it.first)
        }
        val secondImageContainerViewItemList: List<View?>? =
            secondImageContainerConfig?.second?.map {
                secondImageContainerView?.findViewById(it)
            }

        /**
         * Returns true so the long press is consumed. The entry's class name is passed as the
         * identifier instead of any node data.
         */
        override fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
            itemView.setOnLongClickListener { v ->
                listener.onLongClick(
                    v, QuarkImageInlineEntry::class.java.simpleName, null
                )
                return@setOnLongClickListener true
            }
        }
    }

    /**
     * Every field starts at 0 or null. build checks only layoutResId, so the title id and both
     * containers are left to the caller.
     */
    class Builder() {
        internal var layoutResId: Int = 0
        internal var titleViewId: Int = 0
        internal var firstImageContainerConfigList: Pair<Int, List<Int>>? = null
        internal var secondImageContainerConfigList: Pair<Int, List<Int>>? = null
        internal var imageItemClick: ((Holder, Node, Int) -> Unit)? = null

        fun imageListLayout(@LayoutRes layoutResId: Int, @IdRes titleViewId: Int): Builder {
            this.layoutResId = layoutResId
            this.titleViewId = titleViewId
            return this
        }

        fun bindFirstImageContainer(
            @IdRes imageContainerViewId: Int, imageItemViewId: List<Int>
        ): Builder {
            this.firstImageContainerConfigList = Pair(imageContainerViewId, imageItemViewId)
            return this
        }

        fun bindSecondImageContainer(
            @IdRes imageContainerViewId: Int, imageItemViewId: List<Int>
        ): Builder {
            this.secondImageContainerConfigList = Pair(imageContainerViewId, imageItemViewId)
            return this
        }

        fun imageItemClick(imageItemClick: ((Holder, Node, Int) -> Unit)?) =
            apply {
                this.imageItemClick = imageItemClick
            }

        fun build(): QuarkImageInlineEntry {
            if (layoutResId == 0) {
                throw IllegalArgumentException("layoutResId is null")
            }
            return QuarkImageInlineEntry(this)
        }
    }


    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(
            inflater.inflate(builder.layoutResId, parent, false),
            builder.titleViewId,
            builder.firstImageContainerConfigList,
            builder.secondImageContainerConfigList
        )
    }

    /**
     * Only QuarkImageInlineBlock nodes are bound; any other node type is only logged, and the row
     * keeps whatever it showed before.
     */
    override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
        val itemView = holder.itemView
        val context = itemView.context

        if (node is QuarkImageInlineBlock) {
            val nodeContent = node.content

            TLogger.info(TAG, "nodeContent: $nodeContent")

            val imageList: List<QuarkImageInlineBlock.ImageInlineItemBean>? = nodeContent?.list

            // Posted because the width is 0 until the row has been measured. If it is still 0 when
            // the posted code runs, nothing is bound on this pass.
            itemView.post {
                val containerWidth = itemView.width
                if (containerWidth <= 0) {
                    return@post
                }

                bindImageList(imageList, context, holder, node, containerWidth)
            }
        } else {
            TLogger.info(TAG, "is not support ${node.javaClass.simpleName}")
        }
    }

    /**
     * [imageList] 图片数据列表
     */
    private fun bindImageList(
        imageList: List<QuarkImageInlineBlock.ImageInlineItemBean>?,
        context: Context,
        holder: Holder,
        node: QuarkImageInlineBlock,
        containerWidth: Int
    ) {
        val imageSize = imageList?.size ?: 0

        // Null and empty lists both show the no-results title and hide both rows, so no old
        // thumbnails stay visible on a recycled row.
        if (imageList.isNullOrEmpty()) {
            holder.titleView.text = "没有检索到相似图片"
            holder.firstImageContainerView?.visibility = View.GONE
            holder.secondImageContainerView?.visibility = View.GONE
            return
        }

        holder.titleView.text = "检索到${imageSize}张相似图片"

        val imageRadius = dpToPx(context, 12)

        // 第二排的负向顶部外边距按容器宽度计算
        val imageTopMargin: Int =
            (containerWidth * -0.9620000000000002).toInt()

        // Puts the first row's bindings before the second row's, so slot index i below matches
        // imageList[i]. With three ids per row, slots 0–2 are the first row and slots 3–5 are the
        // second.
        val findFirstImageList: List<ItemQuarkImageInlineViewBinding> =
            mutableListOf<ItemQuarkImageInlineViewBinding>().apply {
                holder.firstImageContainerViewItemList?.forEach { imageView ->
                    imageView?.apply {
                        add(ItemQuarkImageInlineViewBinding.bind(this))
                    }
                }
                holder.secondImageContainerViewItemList?.forEach { imageView ->
                    imageView?.apply {
                        add(ItemQuarkImageInlineViewBinding.bind(this))
                    }
                }
            }

        holder.firstImageContainerView?.visibility = View.VISIBLE

        // The second row is shown only when there are more than three images. With four images,
        // slot 3 is filled and slots 4 and 5 are hidden.
        if (imageSize > MAX_IMAGE_COLUMN_SIZE) {
            holder.secondImageContainerView?.apply {
                visibility = View.VISIBLE
                (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    this.topMargin = imageTopMargin
                }.also {
                    this.layoutParams = it
                }
            }

        } else {
            holder.secondImageContainerView?.visibility = View.GONE
        }

        // Holds the total count, not the remainder. With nine images the sixth slot shows "+9".
        val bigText = "+$imageSize"
        // Always walks all six slots, so slots beyond the list are hidden instead of keeping
        // thumbnails from a recycled row.
        for (index in 0 until MAX_IMAGE_SIZE) {
            val imageData: QuarkImageInlineBlock.ImageInlineItemBean? = imageList.getOrNull(index)

            val imageUrl = imageData?.img_thumbnail
            // A slot with no binding, because fewer item ids were configured, is skipped along
            // with its image.
            val imageHolder = findFirstImageList.getOrNull(index)
            imageHolder?.apply {
                if (imageData == null) {
                    root.visibility = View.GONE
                } else {
                    root.visibility = View.VISIBLE
                    // setCorners, loadImage and bindTag each return the same binding, which lets
                    // them be chained.
                    setCorners(imageRadius).loadImage(imageUrl).apply {
                        // Only the last slot gets the count badge, and only when the list has more
                        // images than there are slots.
                        val bigTag = if (index == (MAX_IMAGE_SIZE - 1) && imageSize > MAX_IMAGE_SIZE) {
                            bigText
                        } else {
                            null
                        }
                        bindTag(bigTag)
                    }
                }

                // The listener is attached to hidden slots as well. The callback receives the slot
                // index, which is also the position in imageList.
                rivImage.setOnClickListener {
                    builder.imageItemClick?.invoke(holder, node, index)
                }
            }
        }
    }

    private fun bindTag(textView: TextView, tag: String?) {
        // Both null and empty tags hide the badge.
        textView.visibility = if (tag.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        textView.text = tag
    }

    private fun ItemQuarkImageInlineViewBinding.bindTag(tag: String?) =
        apply {
            bindTag(this.tvBigTag, tag)
        }

    private fun ItemQuarkImageInlineViewBinding.loadImage(imageUrl: String?) =
        apply {

            val context = this.root.context
            // The URL stored in the view tag lets a rebind with the same URL skip a new Glide
            // request, which avoids flicker when updateHolder runs again.
            if (this.rivImage.tag == imageUrl) {
                return@apply
            }
            this.rivImage.tag = imageUrl
            // centerCrop fills the image view and crops whatever does not fit.
            Glide.with(context).load(imageUrl).centerCrop()
                .into(this.rivImage)
        }

    private fun ItemQuarkImageInlineViewBinding.setCorners(imageRadius: Float) =
        apply {
            this.rivImage.setCorners(imageRadius)
        }

    override fun updateHolder(
        markwon: Markwon, holder: Holder, node: Node, payload: MarkwonDiffCallback.Payload
    ) {
        bindHolder(markwon, holder, node)
    }
}
