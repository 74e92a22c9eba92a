/*
 * Lays out three remote images in a row, with one large square on the left and two half-size
 * squares stacked on the right, and puts optional labels and a "+N" overflow count over them. The
 * host calls onCreate once to find the child views and size the layout, then calls bind with each
 * data list. bind applies the text colors, then loads the images through Glide, then sets the
 * labels. Each image view's tag holds the URL it last requested, and the load callbacks compare
 * against that tag so that a late result from an earlier bind cannot overwrite a newer one.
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
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.extension.gone
import com.aliyun.tongyi.uikit.extension.visible
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.WebImageConfig
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.util.ImageURLRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.util.ScreenUtil

/**
 * A ConstraintLayout that implements MDImageView; its child views are looked up by id from the
 * layout and assigned in onCreate.
 */
class MDMultiTripleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MDImageView {

    /**
     * Every lateinit view below is assigned only in onCreate, so calling any other method before
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var ivLeft: ImageView
    private lateinit var tvLeft: TextView
    private lateinit var ivRightTop: ImageView
    private lateinit var tvRightTop: TextView
    private lateinit var ivRightBottom: ImageView
    private lateinit var tvRightBottom: TextView
    private lateinit var tvMore: TextView

    /**
     * Side length in pixels of the left square, computed in onCreate; it is also the height of
     * this whole view.
     */
    private var leftWidth = 0
    /**
     * Half of leftWidth, so two stacked right squares fill the same height as the left one.
     */
    private var rightWidth = 0

    /**
     * Receives the index (0, 1 or 2) of a tapped image whose item has a non-null image_url.
     */
    private var clickDelegate: MDImageClickListener? = null
    /**
     * Also fired from the bottom-right image, but only when the list holds more than three items.
     */
    private var viewMoreClickListener: View.OnClickListener? = null

    /**
     * When false, initTv hides the left title label before it applies any per-item labels.
     */
    var isShowTitleTV = false

    /**
     * Must run before bind. The view must already have layout params here, because they are
     * changed in place.
     */
    override fun onCreate() {
        ivLeft = findViewById(R.id.ivLeft)
        tvLeft = findViewById(R.id.tv_left_img)
        ivRightTop = findViewById(R.id.ivRightTop)
        tvRightTop = findViewById(R.id.tv_right_top_img)
        ivRightBottom = findViewById(R.id.ivRightBottom)
        tvRightBottom = findViewById(R.id.tv_right_bottom_img)
        tvMore = findViewById(R.id.tvMoreCount)
        // Takes the screen width minus horizontal padding on both sides, caps it at maxWidth and
        // takes two thirds. For example, 1080 px minus 2 × 32 px gives 1016, and 1016 × 0.667
        // truncates to 677, so rightWidth becomes 338.
        leftWidth = (Math.min(ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.chat_message_padding_horizontal) * 2, maxWidth) * 0.667).toInt()
        rightWidth = leftWidth / 2
        this.layoutParams.width = LayoutParams.MATCH_PARENT
        this.layoutParams.height = leftWidth
        // Assigning the same params object back makes the view pick up the new height and request
        // a new layout; changing the fields alone does not.
        this.layoutParams = this.layoutParams
    }

    /**
     * Uses one fixed color for all four labels, because they sit on top of the images whatever the
     * theme is.
     */
    override fun onThemeChange() {
        val titleTxtColor = ContextCompat.getColor(context, R.color.text_white)
        tvLeft.setTextColor(titleTxtColor)
        tvRightTop.setTextColor(titleTxtColor)
        tvRightBottom.setTextColor(titleTxtColor)
        tvMore.setTextColor(titleTxtColor)
    }

    /**
     * The listener goes to the three images and the two right labels; the left label and the "+N"
     * label get no long-click listener here.
     */
    override fun setIVLongClick(longClick: OnLongClickListener) {
        ivLeft.setOnLongClickListener(longClick)
        tvRightTop.setOnLongClickListener(longClick)
        tvRightBottom.setOnLongClickListener(longClick)
        ivRightTop.setOnLongClickListener(longClick)
        ivRightBottom.setOnLongClickListener(longClick)
    }

    override fun setClickDelegater(delegate: MDImageClickListener?) {
        clickDelegate = delegate
    }

    override fun setClickViewMore(click: OnClickListener?) {
        viewMoreClickListener = click
    }

    /**
     * 根据传进来的图片进行初始化
     * @param imageData
     */
    @MainThread
    override fun bind(imageData: List<QuarkWaterfallBlock.MDImageModel>) {
        // Colors are applied first, then images, then labels. initTv relies on nothing that initIv
        // sets, so only the visible result depends on this order.
        onThemeChange()
        initIv(imageData)
        initTv(imageData)
    }

    /**
     * Requires at least three items; indexes 0 to 2 are read directly and throw on a shorter list.
     */
    private fun initIv(dataList: List<QuarkWaterfallBlock.MDImageModel>) {
        // The rounded backgrounds show until a bitmap arrives, and onResourceReady then removes
        // them. Glide's GranularRoundedCorners takes radii in the order top-left, top-right,
        // bottom-right, bottom-left, so the left image rounds only its outer corners, top-right
        // rounds only its top-right corner, and bottom-right rounds only its bottom-right corner.
        ivLeft.background = mdImageBackgroundDrawable(context, 8.dp.toFloat(), 0f, 0f, 8.dp.toFloat(), false)
        ivRightTop.background = mdImageBackgroundDrawable(context, 0f, 8.dp.toFloat(), 0f, 0f, false)
        ivRightBottom.background = mdImageBackgroundDrawable(context, 0f, 0f, 8.dp.toFloat(), 0f, false)
        ivLeft.foreground = mdImageForegroundDrawable(context, 8.dp.toFloat(), 0f, 0f, 8.dp.toFloat())
        ivRightTop.foreground = mdImageForegroundDrawable(context, 0f, 8.dp.toFloat(), 0f, 0f)
        ivRightBottom.foreground = mdImageForegroundDrawable(context, 0f, 0f, 8.dp.toFloat(), 0f)
        // Each image's WebP URL is prefetched before the fixed-size loads below are started.
        ImageURLRequest.preFetch(ImageURLRequest.requestWebpUrl(dataList[0].image_url))
        ImageURLRequest.preFetch(ImageURLRequest.requestWebpUrl(dataList[1].image_url))
        ImageURLRequest.preFetch(ImageURLRequest.requestWebpUrl(dataList[2].image_url))

        val imgConfigList = ArrayList<WebImageConfig>()
        dataList.forEach { modele ->
            val title = modele.title ?: modele.description
            imgConfigList.add(WebImageConfig(getOriginWebUrl(modele), modele.image_width, modele.image_height, title))
        }

        // An empty GradientDrawable, shared as the placeholder by all three requests.
        val placeholder = GradientDrawable()
        var url0 = ImageURLRequest.requestFixedSizeUrl(dataList[0].image_url, leftWidth, leftWidth)
        // If the view already holds a request for this exact sized URL, the load and the click
        // listener are skipped. A rebind with the same data therefore does not reload, and the
        // existing listener, with the list it captured, stays in place.
        if (ivLeft.tag != url0) {
            ivLeft.tag = url0
            // The view's own tag is set before the request starts, so every callback can tell
            // whether it still belongs to the current bind.
            Glide.with(ivLeft)
                .asBitmap()
                .load(url0)
                .placeholder(placeholder)
                .transform(CenterCrop(), GranularRoundedCorners(8.dp.toFloat(), 0f, 0f, 8.dp.toFloat()))
                .error(ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                    setTint(ContextCompat.getColor(context, R.color.text_caption))
                })
                .into(object : CustomTarget<Bitmap>(
                    Math.max(100, leftWidth),
                    Math.max(100, leftWidth)
                ) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // A result for a URL that is no longer in the tag is dropped.
                        if (ivLeft.tag != url0) return
                        ivLeft.scaleType = ImageView.ScaleType.CENTER_CROP
                        ivLeft.setImageBitmap(resource)
                        // The rounded background is removed once the bitmap shows, because the
                        // bitmap already carries its own rounded corners.
                        ivLeft.background = null
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // Shows the error drawable only while this request is still current; that
                        // drawable is the error icon tinted with the caption color.
                        if (ivLeft.tag == url0) errorDrawable?.let { ivLeft.setImageDrawable(it) }
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        // The placeholder is shown only on an empty view, so the image from a
                        // previous bind stays visible until the new bitmap replaces it.
                        if (ivLeft.drawable == null && placeholder != null) ivLeft.setImageDrawable(
                            placeholder
                        )
                    }

                    // The placeholder replaces the bitmap when Glide clears this target, so a
                    // released bitmap is never drawn; a superseded target leaves the view alone.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        if (ivLeft.tag == url0) ivLeft.setImageDrawable(placeholder)

                    }


                })
            ivLeft.setOnClickListener {
                // Taps on an item without an image_url are not reported to the delegate.
                if (dataList[0].image_url == null) return@setOnClickListener
                clickDelegate?.onClick(0)
            }
        }

        // The two right images follow the same tag-guarded pattern as the left one, at rightWidth
        // and with their own rounded corner.
        var url1 = ImageURLRequest.requestFixedSizeUrl(dataList[1].image_url, rightWidth, rightWidth)
        if (ivRightTop.tag != url1) {
            ivRightTop.tag = url1
            Glide.with(ivRightTop)
                .asBitmap()
                .load(url1)
                .placeholder(placeholder)
                .transform(CenterCrop(), GranularRoundedCorners(0f, 8.dp.toFloat(), 0f, 0f))
                .error(ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                    setTint(ContextCompat.getColor(context, R.color.text_caption))
                })
                .into(object : CustomTarget<Bitmap>(
                    Math.max(100, rightWidth),
                    Math.max(100, rightWidth)
                ) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (ivRightTop.tag != url1) return
                        ivRightTop.scaleType = ImageView.ScaleType.CENTER_CROP
                        ivRightTop.setImageBitmap(resource)
                        ivRightTop.background = null
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        if (ivRightTop.tag == url1) errorDrawable?.let { ivRightTop.setImageDrawable(it) }
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        if (ivRightTop.drawable == null && placeholder != null) ivRightTop.setImageDrawable(
                            placeholder
                        )
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        if (ivRightTop.tag == url1) ivRightTop.setImageDrawable(placeholder)

                    }

                })
            ivRightTop.setOnClickListener {
                if (dataList[1].image_url == null) return@setOnClickListener
                clickDelegate?.onClick(1)
            }
        }

        // The bottom-right image is the last visible one, so its tap also serves as the "view
        // more" action.
        var url2 = ImageURLRequest.requestFixedSizeUrl(dataList[2].image_url, rightWidth, rightWidth)
        if (ivRightBottom.tag != url2) {
            ivRightBottom.tag = url2
            Glide.with(ivRightBottom)
                .asBitmap()
                .load(url2)
                .placeholder(placeholder)
                .transform(CenterCrop(), GranularRoundedCorners(0f, 0f, 8.dp.toFloat(), 0f))
                .error(ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                    setTint(ContextCompat.getColor(context, R.color.text_caption))
                })
                .into(object : CustomTarget<Bitmap>(
                    Math.max(100, rightWidth),
                    Math.max(100, rightWidth)
                ) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (ivRightBottom.tag != url2) return
                        ivRightBottom.scaleType = ImageView.ScaleType.CENTER_CROP
                        ivRightBottom.setImageBitmap(resource)
                        ivRightBottom.background = null
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        if (ivRightBottom.tag == url2) errorDrawable?.let { ivRightBottom.setImageDrawable(it) }
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        if (ivRightBottom.drawable == null && placeholder != null) ivRightBottom.setImageDrawable(
                            placeholder
                        )
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        if (ivRightBottom.tag == url2) ivRightBottom.setImageDrawable(placeholder)

                    }

                })
            ivRightBottom.setOnClickListener {
                if (dataList[2].image_url == null) return@setOnClickListener
                clickDelegate?.onClick(2)
                // With more than three items, the same tap fires the delegate for index 2 and then
                // the view-more listener, which receives the tapped view.
                if (dataList.size > 3) {
                    viewMoreClickListener?.run { onClick(it) }
                }
            }
        }
    }

    /**
     * Sets the left title first; the per-item loop may then replace or hide that same label when
     * item 0 has a label_type.
     */
    private fun initTv(dataList: List<QuarkWaterfallBlock.MDImageModel>) {

        if (isShowTitleTV) {
            if (dataList[0].title.isNullOrBlank()) gone(tvLeft) else {
                visible(tvLeft)
                tvLeft.text = dataList[0].title
            }
        } else gone(tvLeft)

        // Only the first three items have a label view; later items affect nothing but the count
        // shown in tvMore.
        dataList.forEachIndexed { index, it ->
            if (index > 2) return@forEachIndexed
            // Items without label_type keep the left title set above; their right labels are
            // hidden.
            if (it.label_type.isNullOrBlank()) {
                if (index == 1) gone(tvRightTop) else if (index == 2) gone(tvRightBottom)
                return@forEachIndexed
            }
            // Maps the item's position to the label drawn over that image.
            var textView: TextView? = null
            when (index) {
                0 -> textView = tvLeft
                1 -> textView = tvRightTop
                2 -> textView = tvRightBottom
            }
            if (textView == null) return@forEachIndexed
            // An image_size label needs both dimensions; for example, a width of 800 and a height
            // of 600 show "800x600". If either dimension is null, the case falls through to the
            // final branch and the label is hidden.
            if (it.label_type == "image_size" && it.image_width != null && it.image_height != null) {
                textView.text = "${it.image_width}x${it.image_height}"
                visible(textView)
            } else if (it.label_type == "title") {
                if (it.title.isNullOrBlank()) {
                    textView.text = null
                    gone(textView)
                } else {
                    textView.text = it.title
                    visible(textView)
                }
            } else {
                // Any other label_type value clears and hides the label.
                textView.text = null
                gone(textView)
            }
        }
        // Shows how many items are not displayed; for example, five items give "+2". Three or
        // fewer items hide the label.
        if (dataList.size > 3) {
            visible(tvMore)
            tvMore.text = "+${dataList.size - 3}"
        } else gone(tvMore)
    }

    /**
     * The layout itself is the view that the host inserts into its hierarchy.
     */
    override fun getView(): View {
        return this
    }

}
