/*
 * Shows the first four images of a list as a square two-by-two grid, with rounded outer corners,
 * an optional label on each tile and a "+N" count over the last tile when there are more than four
 * items. onCreate must run first: it finds the child views and sets the view's height, and each
 * tile's size is half that height. bind then applies the text colours, starts a Glide load for
 * each tile (initIv) and sets the labels (initTv). Each ImageView's tag holds the URL it last
 * requested, so the same URL is not reloaded and late callbacks for an older URL are dropped. Tile
 * clicks report the tile index to clickDelegate.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.uikit.extension.gone
import com.aliyun.tongyi.uikit.extension.visible
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock.MDImageModel
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.WebImageConfig
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.util.ImageURLRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.util.ScreenUtil
import kotlin.math.max

class MDMultiQuadImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), MDImageView {
    /**
     * These are lateinit and only assigned in onCreate, so calling bind, onThemeChange or
     * setIVLongClick before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var ivLeftTop: ImageView
    private lateinit var ivLeftBottom: ImageView
    private lateinit var ivRightTop: ImageView
    private lateinit var ivRightBottom: ImageView
    private lateinit var tvMore: TextView
    private lateinit var tvLeftTop: TextView
    private lateinit var tvLeftBottom: TextView
    private lateinit var tvRightTop: TextView
    private lateinit var tvRightBottom: TextView
    private var clickDelegate: MDImageClickListener? = null
    var isShowTitleTV: Boolean = false
    /**
     * Only called from the bottom-right tile's click, and only when the list has more than four
     * items.
     */
    private var viewMoreClickListener: OnClickListener? = null

    /**
     * Needs layoutParams to be set already, because it is changed in place. The height is the
     * smaller of the screen width minus twice the horizontal message padding and getMaxWidth().
     * For example, a 1080 px screen with 32 px padding gives 1016, and a getMaxWidth() of 900
     * makes the height 900.
     */
    override fun onCreate() {
        ivLeftTop = findViewById(R.id.ivLeftTop)
        tvLeftTop = findViewById(R.id.tv_left_top_img)
        ivLeftBottom = findViewById(R.id.ivLeftBottom)
        tvLeftBottom = findViewById(R.id.tv_left_bottom_img)
        ivRightTop = findViewById(R.id.ivRightTop)
        tvRightTop = findViewById(R.id.tv_right_top_img)
        ivRightBottom = findViewById(R.id.ivRightBottom)
        tvRightBottom = findViewById(R.id.tv_right_bottom_img)
        tvMore = findViewById(R.id.tvMoreCount)
        // 控制显示高度，动态控制
        val maxWidth = ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.chat_message_padding_horizontal) * 2
        val displayWidth = maxWidth.coerceAtMost(getMaxWidth())
        layoutParams.apply {
            width = LayoutParams.MATCH_PARENT
            height = displayWidth
        }
        // Assigning the same params object back calls requestLayout, which applies the new height.
        // Changing the fields alone would not trigger a new layout.
        layoutParams = layoutParams
    }

    /**
     * Runs at the start of every bind, so all five labels take the current theme's white after any
     * theme switch.
     */
    override fun onThemeChange() {
        val textWhite = ContextCompat.getColor(context, R.color.text_white)
        tvMore.setTextColor(textWhite)
        tvLeftTop.setTextColor(textWhite)
        tvLeftBottom.setTextColor(textWhite)
        tvRightTop.setTextColor(textWhite)
        tvRightBottom.setTextColor(textWhite)
    }

    /**
     * Covers the four images and their four labels. tvMore gets no long-click listener.
     */
    override fun setIVLongClick(longClick: OnLongClickListener) {
        ivLeftTop.setOnLongClickListener(longClick)
        ivLeftBottom.setOnLongClickListener(longClick)
        ivRightTop.setOnLongClickListener(longClick)
        ivRightBottom.setOnLongClickListener(longClick)
        tvRightTop.setOnLongClickListener(longClick)
        tvRightBottom.setOnLongClickListener(longClick)
        tvLeftTop.setOnLongClickListener(longClick)
        tvLeftBottom.setOnLongClickListener(longClick)
    }

    /**
     * The delegate is read when a click happens, not when the listener is set, so setting it after
     * bind still takes effect.
     */
    override fun setClickDelegater(delegate: MDImageClickListener?) {
        clickDelegate = delegate
    }

    override fun setClickViewMore(clickListener: OnClickListener?) {
        viewMoreClickListener = clickListener
    }

    /**
     * Needs at least four items, because indices 0 to 3 are read directly and fewer items throw
     * IndexOutOfBoundsException. Items after the fourth only change the "+N" count and the
     * view-more click.
     */
    @MainThread
    override fun bind(imageData: List<MDImageModel>) {
        onThemeChange()
        initIv(imageData)
        initTv(imageData)
    }

    private fun initIv(dataList: List<MDImageModel>) {
        // Integer half of the grid height, used as the requested URL size and the Glide target
        // size. A height of 900 gives 450 px tiles; an odd height of 901 also gives 450.
        val ivSize: Int = layoutParams.height / 2
        // Each tile rounds only its outer corner by 8 dp: top-left, top-right, bottom-right and
        // bottom-left here. This background stays until a bitmap arrives.
        ivLeftTop.background = mdImageBackgroundDrawable(
            context,
            8.getDp().toFloat(), 0f, 0f, 0f,
            !true
        )
        ivRightTop.background = mdImageBackgroundDrawable(
            context,
            0f, 8.getDp().toFloat(), 0f, 0f,
            !true
        )
        ivRightBottom.background = mdImageBackgroundDrawable(
            context,
            0f, 0f, 8.getDp().toFloat(), 0f,
            !true
        )
        ivLeftBottom.background = mdImageBackgroundDrawable(
            context,
            0f, 0f, 0f, 8.getDp().toFloat(),
            !true
        )
        // The foregrounds use the same single rounded corner as the backgrounds and, unlike the
        // backgrounds, are not removed after loading.
        ivLeftTop.foreground = mdImageForegroundDrawable(
            context,
            8.getDp().toFloat(), 0f, 0f, 0f
        )
        ivRightTop.foreground = mdImageForegroundDrawable(
            context,
            0f, 8.getDp().toFloat(), 0f, 0f
        )
        ivRightBottom.foreground = mdImageForegroundDrawable(
            context,
            0f, 0f, 8.getDp().toFloat(), 0f
        )
        ivLeftBottom.foreground = mdImageForegroundDrawable(
            context,
            0f, 0f, 0f, 8.getDp().toFloat()
        )

        // 预取 4 张图
        ImageURLRequest.preFetch(ImageURLRequest.requestWebpUrl(dataList[0].image_url))
        ImageURLRequest.preFetch(ImageURLRequest.requestWebpUrl(dataList[1].image_url))
        ImageURLRequest.preFetch(ImageURLRequest.requestWebpUrl(dataList[2].image_url))
        ImageURLRequest.preFetch(ImageURLRequest.requestWebpUrl(dataList[3].image_url))

        val configList: MutableList<WebImageConfig> = ArrayList<WebImageConfig>()
        for (data in dataList) {
            configList.add(
                WebImageConfig(
                    getOriginWebUrl(data),
                    data.image_width,
                    data.image_height,
                    data.title ?: data.description
                )
            )
        }
        // One placeholder drawable is shared by all four requests.
        val placeholder = GradientDrawable()
        // 第一张
        ImageURLRequest.requestFixedSizeUrl(dataList[0].image_url, ivSize, ivSize).let { url ->
            if (ivLeftTop.tag != url) {
                // The tag is set before the request starts so the callbacks can tell whether they
                // are still current. When the URL equals the tag, this whole block is skipped,
                // which also keeps the click listener and the dataList it captured from the
                // earlier bind.
                ivLeftTop.tag = url
                // The target size is at least 100 px per side: an ivSize of 40 asks for 100×100,
                // and 450 asks for 450×450. The bitmap is centre-cropped and gets the same rounded
                // corner as the tile.
                Glide.with(ivLeftTop)
                    .asBitmap()
                    .load(url)
                    .placeholder(placeholder)
                    .error(ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                        // getDrawable can return null, and then no error drawable is set.
                        // Otherwise the error icon is tinted with the caption colour.
                        setTint(ContextCompat.getColor(context, R.color.text_caption))
                    })
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(8.getDp().toFloat(), 0f, 0f, 0f)
                    )
                    .into(object : CustomTarget<Bitmap>(max(100, ivSize), max(100, ivSize)) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // The view may have been rebound to a different URL while this load
                            // was running, so a stale result is dropped.
                            if (ivLeftTop.tag != url) return
                            ivLeftTop.scaleType = ImageView.ScaleType.CENTER_CROP
                            ivLeftTop.setImageBitmap(resource)
                            // The bitmap already carries its rounded corner, so the placeholder
                            // background is cleared so it does not show around it.
                            ivLeftTop.background = null
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // A failure shows the error icon only if the tile still wants this
                            // URL.
                            if (ivLeftTop.tag != url) return
                            errorDrawable?.let {
                                ivLeftTop.setImageDrawable(it)
                            }
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            // The placeholder is shown only when the tile is empty. A tile already
                            // showing an image keeps it until the new bitmap or error replaces it.
                            if (ivLeftTop.drawable == null) {
                                placeholder?.let {
                                    ivLeftTop.setImageDrawable(it)
                                }
                            }
                        }

                        // Does nothing, so when Glide clears the request the tile keeps showing
                        // whatever it had.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                // Items without an image_url do not report clicks. The index given to the delegate
                // matches the position in dataList.
                ivLeftTop.setOnClickListener {
                    if (dataList[0].image_url == null) return@setOnClickListener
                    clickDelegate?.onClick(0)
                }
            }
        }
        // 第二张
        ImageURLRequest.requestFixedSizeUrl(dataList[1].image_url, ivSize, ivSize).let { url ->
            if (ivRightTop.tag != url) {
                // This tile follows the same flow as the first one, with item 1, the top-right
                // rounded corner and click index 1.
                ivRightTop.tag = url
                Glide.with(ivRightTop)
                    .asBitmap()
                    .load(url)
                    .placeholder(placeholder)
                    .error(ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                        setTint(ContextCompat.getColor(context, R.color.text_caption))
                    })
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(0f, 8.getDp().toFloat(), 0f, 0f)
                    )
                    .into(object : CustomTarget<Bitmap>(max(100, ivSize), max(100, ivSize)) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (ivRightTop.tag != url) return
                            ivRightTop.scaleType = ImageView.ScaleType.CENTER_CROP
                            ivRightTop.setImageBitmap(resource)
                            ivRightTop.background = null
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            if (ivRightTop.tag != url) return
                            errorDrawable?.let {
                                ivRightTop.setImageDrawable(it)
                            }
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            if (ivRightTop.drawable == null) {
                                placeholder?.let {
                                    ivRightTop.setImageDrawable(it)
                                }
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                ivRightTop.setOnClickListener {
                    if (dataList[1].image_url == null) return@setOnClickListener
                    clickDelegate?.onClick(1)
                }
            }
        }
        // 第三张
        ImageURLRequest.requestFixedSizeUrl(dataList[2].image_url, ivSize, ivSize).let { url ->
            if (ivLeftBottom.tag != url) {
                // This tile follows the same flow as the first one, with item 2, the bottom-left
                // rounded corner and click index 2.
                ivLeftBottom.tag = url
                Glide.with(ivLeftBottom)
                    .asBitmap()
                    .load(url)
                    .placeholder(placeholder)
                    .error(ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                        setTint(ContextCompat.getColor(context, R.color.text_caption))
                    })
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(0f, 0f, 0f, 8.getDp().toFloat())
                    )
                    .into(object : CustomTarget<Bitmap>(max(100, ivSize), max(100, ivSize)) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (ivLeftBottom.tag != url) return
                            ivLeftBottom.scaleType = ImageView.ScaleType.CENTER_CROP
                            ivLeftBottom.setImageBitmap(resource)
                            ivLeftBottom.background = null
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            if (ivLeftBottom.tag != url) return
                            errorDrawable?.let {
                                ivLeftBottom.setImageDrawable(it)
                            }
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            if (ivLeftBottom.drawable == null) {
                                placeholder?.let {
                                    ivLeftBottom.setImageDrawable(it)
                                }
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                ivLeftBottom.setOnClickListener {
                    if (dataList[2].image_url == null) return@setOnClickListener
                    clickDelegate?.onClick(2)
                }
            }
        }
        // 第四张
        ImageURLRequest.requestFixedSizeUrl(dataList[3].image_url, ivSize, ivSize).let { url ->
            if (ivRightBottom.tag != url) {
                // This tile follows the same flow as the first one, with item 3, the bottom-right
                // rounded corner and click index 3.
                ivRightBottom.tag = url
                Glide.with(ivRightBottom)
                    .asBitmap()
                    .load(url)
                    .placeholder(placeholder)
                    .error(ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                        setTint(ContextCompat.getColor(context, R.color.text_caption))
                    })
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(0f, 0f, 8.getDp().toFloat(), 0f)
                    )
                    .into(object : CustomTarget<Bitmap>(max(100, ivSize), max(100, ivSize)) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (ivRightBottom.tag != url) return
                            ivRightBottom.scaleType = ImageView.ScaleType.CENTER_CROP
                            ivRightBottom.setImageBitmap(resource)
                            ivRightBottom.background = null
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            if (ivRightBottom.tag != url) return
                            errorDrawable?.let {
                                ivRightBottom.setImageDrawable(it)
                            }
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            if (ivRightBottom.drawable == null) {
                                placeholder?.let {
                                    ivRightBottom.setImageDrawable(it)
                                }
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                ivRightBottom.setOnClickListener {
                    if (dataList[3].image_url == null) return@setOnClickListener
                    clickDelegate?.onClick(3)
                    // With more than four items, one tap calls the delegate with index 3 first and
                    // then the view-more listener with this tile as the view.
                    if (dataList.size > 4) { // 第四张图有蒙层，点击查看更多
                        viewMoreClickListener?.onClick(it)
                    }
                }
            }
        }
    }

    /**
     * Sets the "+N" overflow count and the label on each tile. The labels are independent of the
     * image loading and are rebuilt on every bind, even when the images are not reloaded.
     */
    private fun initTv(dataList: List<MDImageModel>) {
        if (dataList.size > 4) {
            tvMore.visible()
            // For example, seven items show "+3" over the bottom-right tile.
            tvMore.text = "+" + (dataList.size - 4)
        } else {
            tvMore.gone()
        }
        // Only the first four items get a label. When an item's label_type is blank, its label is
        // cleared and hidden.
        dataList.forEachIndexed { index, item ->
            if (index > 3) return@forEachIndexed
            // Indices run row by row (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right),
            // which matches the click indices in initIv.
            val tv: TextView? = when (index) {
                0 -> tvLeftTop
                1 -> tvRightTop
                2 -> tvLeftBottom
                3 -> tvRightBottom
                else -> null
            }
            if (item.label_type.isNullOrBlank()) {
                tv?.text = null
                tv?.gone()
                return@forEachIndexed
            }
            tv?.apply {
                when {
                    // A width of 1920 and a height of 1080 show "1920x1080". The label is hidden
                    // if either value is missing, or if label_type is anything other than
                    // "image_size" or "title".
                    item.label_type == "image_size" && item.image_width != null && item.image_height != null -> {
                        text = "${item.image_width}x${item.image_height}"
                        visible()
                    }
                    // A "title" label with a blank or null title falls through to the hidden case.
                    item.label_type == "title" && !item.title.isNullOrBlank() -> {
                        text = item.title
                        visible()
                    }
                    else -> {
                        text = null
                        gone()
                    }
                }
            }
        }

    }

    /**
     * Returns the view itself, so callers that only hold the MDImageView interface can add it to a
     * layout.
     */
    override fun getView(): View {
        return this
    }
}
