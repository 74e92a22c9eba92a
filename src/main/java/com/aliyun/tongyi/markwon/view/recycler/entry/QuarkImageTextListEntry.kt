/*
 * Renders a markdown block of image-text items as one, two or up to three images inside a
 * RecyclerView row built by Markwon. A Builder supplies the row layout, the outer image container
 * and, for each of the three layouts, a container id plus its item view ids. The Holder resolves
 * those ids once when it is created. Binding waits for the container to be laid out, then picks
 * the layout matching the item count, sizes a lone image from its reported dimensions, loads each
 * image with Glide and fills the caption and count tags.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.dpToPx
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.databinding.ItemQuarkImageTextViewBinding
import com.aliyun.tongyi.markwon.quark.block.QuarkImageTextListBlock
import com.bumptech.glide.Glide
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import io.noties.markwon.recycler.OnItemLongClickListener
import org.commonmark.node.Node

/**
 * Quark 图文列表组件的实现，通过 Builder 配置布局与图片容器。
 */
class QuarkImageTextListEntry private constructor(private val builder: Builder)
    : MarkwonRecyclerEntry<Node, QuarkImageTextListEntry.Holder>() {

    companion object {
        private const val TAG = "QuarkImageTextListEntry"
        /**
         * At most this many images are shown; any extra items are summarised by a "+N" tag on the
         * last visible image.
         */
        private const val MAX_IMAGE_SIZE = 3
        // 宽图的最小高度比例
        private const val MIN_HORIZONTAL_RATIO = 0.333f
        // 长图的宽度比例
        private const val MIN_VERTICAL_RATIO = 0.5f
        // 长图的高度占容器宽度的比例
        private const val LIMIT_VERTICAL_RATIO = 0.667f

        /**
         * Applies the caller's configuration to a fresh Builder and builds it, so this throws if
         * no row layout was set.
         */
        fun create(configure: Builder.() -> Unit): QuarkImageTextListEntry {
            return Builder().also(configure).build()
        }
    }

    /**
     * The row is inflated without attaching it to the parent, and the Holder looks up every
     * configured view id right away.
     */
    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(
            inflater.inflate(builder.layoutResId, parent, false),
            builder.imageContainerViewId,
            builder.singleImageContainerConfig,
            builder.doubleImageContainerConfig,
            builder.moreImageContainerConfig
        )
    }

    /**
     * Only QuarkImageTextListBlock nodes are rendered; any other node type is just logged and the
     * row is left as it was.
     */
    @UiThread
    override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
        val context = holder.itemView.context
        val imageContainerView = holder.imageContainerView
        if (node is QuarkImageTextListBlock) {
            val nodeContent = node.content
            TLogger.info(TAG, "nodeContent: $nodeContent")
            val list = nodeContent?.list
            // 等布局完成、容器宽度可用后再绑定图片
            imageContainerView.post {
                // Image sizing needs the real container width, so the work is posted until after
                // layout; if the width is still 0 at that point, nothing is bound.
                val containerWidth = imageContainerView.width
                if (containerWidth > 0) {
                    bindImageList(list, context, holder, node, containerWidth)
                }
            }
        } else {
            TLogger.info(TAG, "is not support ${node.javaClass.simpleName}")
        }
    }

    @UiThread
    override fun updateHolder(
        markwon: Markwon,
        holder: Holder,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // The diff payload is ignored and the whole row is rebound, so any change repeats the full
        // bind.
        bindHolder(markwon, holder, node)
    }

    private fun bindImageList(
        list: List<QuarkImageTextListBlock.ImageTextListItemBean>?,
        context: Context,
        holder: Holder,
        node: QuarkImageTextListBlock,
        containerWidth: Int
    ) {
        // A null or empty list hides the whole image container and skips all other binding.
        if (list.isNullOrEmpty()) {
            holder.imageContainerView.isVisible = false
            return
        }
        holder.imageContainerView.isVisible = true
        val listSize = list.size
        // Corner radius is 12dp converted to pixels, shared by every layout.
        val corner = context.dpToPx(12).toFloat()
        val items: List<ItemQuarkImageTextViewBinding>?
        when (listSize) {
            // With one item, only the single-image container is visible, and every item view it
            // lists gets all four corners rounded.
            1 -> {
                holder.singleImageContainerView?.isVisible = true
                holder.doubleImageContainerView?.isVisible = false
                holder.moreImageContainerView?.isVisible = false
                items = holder.singleImageContainerViewItemList?.map {
                    ItemQuarkImageTextViewBinding.bind(it).apply {
                        this.rivImage.setCorners(corner)
                    }
                }
            }

            2 -> {
                holder.singleImageContainerView?.isVisible = false
                holder.doubleImageContainerView?.isVisible = true
                holder.moreImageContainerView?.isVisible = false
                // With two items, each image rounds only the corners passed as non-zero, so the
                // pair reads as one rounded block.
                items = holder.doubleImageContainerViewItemList?.mapIndexed { index, view ->
                    ItemQuarkImageTextViewBinding.bind(view).apply {
                        when (index) {
                            0 -> {
                                this.rivImage.setCorners(corner, 0f, 0f, corner)
                            }

                            1 -> {
                                this.rivImage.setCorners(0f, corner, corner, 0f)
                            }
                        }
                    }
                }
            }

            else -> {
                // Three or more items share this layout; the third view also gets a masking
                // background behind its big tag.
                holder.singleImageContainerView?.isVisible = false
                holder.doubleImageContainerView?.isVisible = false
                holder.moreImageContainerView?.isVisible = true
                items = holder.moreImageContainerViewItemList?.mapIndexed { index, view ->
                    ItemQuarkImageTextViewBinding.bind(view).apply {
                        when (index) {
                            0 -> {
                                this.rivImage.setCorners(corner, 0f, 0f, corner)
                            }

                            1 -> {
                                this.rivImage.setCorners(0f, corner, 0f, 0f)
                            }

                            2 -> {
                                this.rivImage.setCorners(0f, 0f, corner, 0f)
                                this.tvBigTag.setBackgroundResource(R.drawable.bg_radius_12_bottom_right_background_masking)
                            }
                        }
                    }
                }
            }
        }
        // Caps the loop at MAX_IMAGE_SIZE, so a 7-item list binds only indices 0, 1 and 2.
        val showImageSize = listSize.coerceAtMost(MAX_IMAGE_SIZE)
        for (index in 0 until showImageSize) {
            val itemBean = list[index]
            val image_url = itemBean.image_url
            val description = itemBean.description
            // The configured layout may list fewer item views than images, so missing bindings are
            // skipped rather than throwing.
            val binding = items?.getOrNull(index)
            binding?.let {
                // Only a lone image is sized from its own dimensions; the multi-image layouts keep
                // their item views' layout sizes.
                if (listSize == 1) {
                    val widthHeightOverSize = getSingleImageWidthHeightOverSize(
                        containerWidth,
                        itemBean.image_width,
                        itemBean.image_height
                    )
                    val width = widthHeightOverSize.first
                    val height = widthHeightOverSize.second
                    val isVertical = widthHeightOverSize.third
                    loadImage(binding, image_url, width, height)
                    // The top tag is shown only when the sizing helper reports that the aspect
                    // ratio had to be clamped.
                    bindTag(binding, imageBottomTag = description, imageTopTag = if (isVertical) "长图" else null)
                } else {
                    loadImage(binding, image_url)
                    // Only the first image carries the description as its bottom tag.
                    val bottomTag = if (index == 0) description else null
                    // Example: 5 items give "+2" on index 2; with exactly 3 items no big tag is
                    // shown.
                    val bigTag = if (index >= 2 && listSize > MAX_IMAGE_SIZE) "+${listSize - MAX_IMAGE_SIZE}" else null
                    bindTag(binding, imageBottomTag =  bottomTag, imageBigTag = bigTag)
                }
                // The click handler receives the holder, the block and the tapped image's index;
                // with no handler set, taps do nothing.
                binding.rivImage.setOnClickListener {
                    builder.imageItemClick?.invoke(holder, node, index)
                }
            }
        }
    }

    /**
     * Each tag view is updated on every bind, so a tag passed as null hides any text left from a
     * recycled row.
     */
    private fun bindTag(
        binding: ItemQuarkImageTextViewBinding,
        imageBottomTag: String? = null,
        imageTopTag: String? = null,
        imageBigTag: String? = null
    ): ItemQuarkImageTextViewBinding {
        binding.tvBottomTag.bindTag(imageBottomTag)
        binding.tvTopTag.bindTag(imageTopTag)
        binding.tvBigTag.bindTag(imageBigTag)
        return binding
    }

    private fun TextView.bindTag(imageTag: String? = null) {
        // A null or empty tag hides the view and clears its text.
        isVisible = !imageTag.isNullOrEmpty()
        text = imageTag
    }

    /**
     * When both target sizes are given, the item root is resized and Glide decodes at that size;
     * otherwise the image fits whatever size the layout gives it.
     */
    private fun loadImage(
        binding: ItemQuarkImageTextViewBinding,
        image: String?,
        widthTarget: Int? = null,
        HeightTarget: Int? = null
    ): ItemQuarkImageTextViewBinding {
        val context = binding.root.context
        // The layout params are updated even when the image itself is not reloaded, so a reused
        // view still gets the new size.
        if(widthTarget!=null && HeightTarget!=null){
            binding.root.updateLayoutParams {
                width = widthTarget
                height = HeightTarget
            }
        }
        // The URL kept in the view's tag skips reloading the same image on rebinds; as a result, a
        // null URL on a view whose tag is still null starts no load.
        if (binding.rivImage.tag != image) {
            binding.rivImage.tag = image
            val builder = Glide.with(context)
                .load(image)
                .centerCrop()
            val requestBuilder = if(widthTarget!=null && HeightTarget!=null){
                builder.override(widthTarget, HeightTarget)
            } else {
                builder
            }
            requestBuilder.into(binding.rivImage)

        }
        return binding
    }

    /**
     * Returns width, height and whether the aspect ratio was clamped. Dimensions arrive as strings
     * from the block data.
     */
    private fun getSingleImageWidthHeightOverSize(
        containerWidth: Int,
        width: String?,
        height: String?
    ): Triple<Int, Int, Boolean> {
        // A null, blank or non-integer width or height becomes 0.
        val widthValue = width?.toIntOrNull() ?: 0
        val heightValue = height?.toIntOrNull() ?: 0
        // An image is treated as tall when its width is not greater than its height, so square
        // images take the tall branch.
        return if (widthValue > 0 && heightValue > 0) {
            // 1. 横图的话需要用图片高度/图片宽度得到比例，如果比例(图片高度占比) >= 0.333 直接按照原比例显示，如果小于0.333 则按照0.333显示
            // 2. 长图高度固定为 容器宽度 * 0.667，宽度按原比例计算，如果比例(图片宽度/图片高度)小于0.5 则按照0.5显示
            val isVertical = widthValue <= heightValue
            if (!isVertical) {
                // Example: container 900, image 1000x200 gives a ratio of 0.2, which is clamped to
                // 0.333, so the result is 900x299 with the flag true.
                val horizontalRatio = heightValue * 1f / widthValue
                val realHeight = containerWidth * horizontalRatio.coerceAtLeast(MIN_HORIZONTAL_RATIO)
                Triple(containerWidth, realHeight.toInt(), horizontalRatio < MIN_HORIZONTAL_RATIO)
            } else {
                // Example: container 900 gives a fixed height of 600.3. An image of 300x1000 has a
                // width ratio of 0.3, clamped to 0.5, so the result is 300x600 with the flag true.
                // A 500x500 image gives 600x600 with the flag false.
                val limitVerticalHeight = containerWidth * LIMIT_VERTICAL_RATIO
                val verticalRatio = widthValue * 1f / heightValue
                val realWidth = limitVerticalHeight * verticalRatio.coerceAtLeast(MIN_VERTICAL_RATIO)
                val realHeight = limitVerticalHeight
                Triple(realWidth.toInt(), realHeight.toInt(), verticalRatio < MIN_VERTICAL_RATIO)
            }
        } else {
            // When the size is missing or invalid, the image falls back to a square as wide as the
            // container.
            Triple(containerWidth, containerWidth, false)
        }
    }

    /**
     * Each container config pairs a container id with its item view ids in display order; that
     * order decides which image index each view shows.
     */
    class Builder {
        @LayoutRes
        internal var layoutResId: Int = 0
        @IdRes
        internal var imageContainerViewId: Int = 0
        internal var singleImageContainerConfig : Pair<Int, List<Int>>? = null
        internal var doubleImageContainerConfig : Pair<Int, List<Int>>? = null
        internal var moreImageContainerConfig : Pair<Int, List<Int>>? = null
        /**
         * The callback runs with the Holder as receiver and gets the node and the tapped image's
         * index.
         */
        internal var imageItemClick : (Holder.(Node, Int) -> Unit)? = null

        fun imageListLayout(@LayoutRes layoutResId: Int, @IdRes imageContainerViewId: Int): Builder = apply {
            this.layoutResId = layoutResId
            this.imageContainerViewId = imageContainerViewId
        }

        fun bindSingleImageContainer(@IdRes imageContainerId: Int, @IdRes imageItemViewId: List<Int>): Builder = apply {
            singleImageContainerConfig = imageContainerId to imageItemViewId
        }

        fun bindDoubleImageContainer(@IdRes imageContainerId: Int, @IdRes imageItemViewId: List<Int>): Builder = apply {
            doubleImageContainerConfig = imageContainerId to imageItemViewId
        }

        fun bindMoreImageContainer(@IdRes imageContainerId: Int, @IdRes imageItemViewId: List<Int>): Builder = apply {
            moreImageContainerConfig = imageContainerId to imageItemViewId
        }

        fun imageItemClick(imageItemClick: (Holder.(Node, Int) -> Unit)?): Builder = apply {
            this.imageItemClick = imageItemClick
        }

        /**
         * Only the row layout is checked here; a zero container id fails later, when the Holder
         * looks it up.
         */
        fun build(): QuarkImageTextListEntry {
            if (layoutResId == 0) {
                throw IllegalArgumentException("layoutResId is null")
            }
            return QuarkImageTextListEntry(this)
        }

    }

    /**
     * Each layout's views are resolved only when its config was given, so an unconfigured layout
     * leaves its container and items null and is skipped during binding.
     */
    class Holder(
        itemView: View,
        imageContainerViewId: Int,
        singleImageContainerConfig : Pair<Int, List<Int>?>? = null,
        doubleImageContainerConfig : Pair<Int, List<Int>?>? = null,
        moreImageContainerConfig : Pair<Int, List<Int>?>? = null
    ) : MarkwonAdapter.Holder(itemView) {

        val imageContainerView: ViewGroup = requireView(imageContainerViewId)
        val singleImageContainerView: ViewGroup? = singleImageContainerConfig?.let { requireView(it.first) }
        val singleImageContainerViewItemList: List<View>? = singleImageContainerConfig?.second?.map { requireView(it) }
        val doubleImageContainerView: ViewGroup? = doubleImageContainerConfig?.let { requireView(it.first) }
        val doubleImageContainerViewItemList: List<View>? = doubleImageContainerConfig?.second?.map { requireView(it) }
        val moreImageContainerView: ViewGroup? = moreImageContainerConfig?.let { requireView(it.first) }
        val moreImageContainerViewItemList: List<View>? = moreImageContainerConfig?.second?.map { requireView(it) }

        override fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
            // A long press on the image container reports this entry's class name and no extra
            // data, and returns true to consume the event.
            imageContainerView.setOnLongClickListener { v ->
                val name: String = QuarkImageTextListEntry::class.java.simpleName
                listener.onLongClick(v, name, null)
                true
            }
        }

    }
}
