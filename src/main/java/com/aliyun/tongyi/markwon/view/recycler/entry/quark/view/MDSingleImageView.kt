/*
 * Shows a single markdown image inside a ConstraintLayout, with a small caption label at its
 * bottom-left and a tag label at its top-left. onCreate must run first: it gives the three child
 * views their ids, adds them and pins the labels to the image. bind then picks a layout from the
 * image's aspect ratio. One of two init methods sizes and constrains the image, starts a Glide
 * bitmap load into a CustomTarget kept in imageTarget, and sets the caption. Clicks go to
 * clickDelegate only once an image URL has been bound.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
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
import kotlin.math.min

class MDSingleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MDImageView {
    private var iv: ImageView = ImageView(context)
    private var nameTv: TextView = TextView(context)
    private var tagTv: TextView = TextView(context)
    private var imageUrl: String? = null
    /**
     * Holds the current Glide target so the next bind can clear it before starting a new load.
     */
    private var imageTarget: CustomTarget<Bitmap>? = null
    var clickDelegate: MDImageClickListener? = null
    var isShowTitleTV: Boolean = false
    /**
     * Computed once on first use: screen width minus twice the horizontal chat padding, capped by
     * this layout's maxWidth. Later changes to either value are not picked up.
     */
    private val viewWidth: Int by lazy {
        min(ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelSize(
            R.dimen.chat_message_padding_horizontal) * 2, maxWidth)
    }
    /**
     * Rebuilt by bind as a one-element list. It keeps the raw width and height strings, not the
     * 1080 fallbacks, and uses title, or description when title is null.
     */
    var imageInfoList: List<WebImageConfig> = listOf()

    /**
     * Must run before bind: it creates the ids that the ConstraintSet calls refer to. It adds iv
     * before initTv so the labels can be constrained against it.
     */
    override fun onCreate() {
        iv.id = View.generateViewId()
        nameTv.id = View.generateViewId()
        tagTv.id = View.generateViewId()

        addView(iv)
        iv.setOnClickListener {
            // Clicks before the first bind, or with a null image_url, are ignored. The index is
            // always 0 because only one image is shown.
            if (imageUrl == null) return@setOnClickListener
            clickDelegate?.onClick(0)
        }

        initTv()
    }

    override fun setIVLongClick(longClick: OnLongClickListener) {
        iv.setOnLongClickListener(longClick)
    }

    override fun setClickViewMore(click: OnClickListener?) {

    }

    override fun setClickDelegater(delegate: MDImageClickListener?) {
        clickDelegate = delegate
    }

    override fun onThemeChange() {
        // Both labels get the same text_white color. bind calls this on every bind, so a recycled
        // view picks up the current theme.
        val textColor = ContextCompat.getColor(context, R.color.text_white)
        nameTv.setTextColor(textColor)
        tagTv.setTextColor(textColor)
    }

    @MainThread
    override fun bind(imageData: List<MDImageModel>) {
        val data = imageData[0]
        // Missing, non-numeric or zero sizes fall back to 1080. An image with no size data
        // therefore has ratio 1 and takes the else branch.
        var width = data.image_width?.toIntOrNull() ?: 1080
        var height = data.image_height?.toIntOrNull() ?: 1080
        if (width == 0) width = 1080
        if (height == 0) height = 1080
        val ratio = width.toFloat() / height
        imageUrl = data.image_url
        imageInfoList = mutableListOf(
            WebImageConfig(
                getOriginWebUrl(data),
                data.image_width,
                data.image_height,
                data.title ?: data.description
            )
        )
        onThemeChange()
        tagTv.gone()
        // Reset on each bind because a failed load switches iv to CENTER.
        iv.scaleType = ImageView.ScaleType.CENTER_CROP

        // With viewWidth 900: 3000x800 (ratio 3.75) gets a full-width, 299 px tall box tagged 长图.
        // 1600x800 (ratio 2) gets 900x450. 500x2000 (ratio 0.25) gets a 300x600 box at the start
        // edge, tagged 长图. 1000x1000 gets 600x600. A ratio of exactly 1.5 or 0.5 falls to else.
        when {
            ratio > 3 -> {
                initProportionalImageView(data, viewWidth, (viewWidth * 0.333f).toInt())
                tagTv.visible()
                tagTv.text = "长图"
            }

            ratio > 1.5f -> {
                initProportionalImageView(data, width, height)
            }

            ratio < 0.5 -> {
                initLeftImageView(data, getDp(108), getDp(108) * 2)
                tagTv.visible()
                tagTv.text = "长图"
            }

            else -> {
                initLeftImageView(data, width, height)
            }
        }

        // This runs after the init method has set the caption. It can therefore overwrite that
        // text and make nameTv visible even when isShowTitleTV is false. If neither condition
        // matches, the caption keeps the state the init method left.
        if (data.label_type != null) {
            // 按角标类型显示图片分辨率或标题
            if (data.label_type == "image_size" && data.image_width != null && data.image_height != null) {
                nameTv.text = "${data.image_width}x${data.image_height}"
                nameTv.visible()
            } else if (data.label_type == "title") {
                if (!data.title.isNullOrBlank()) {
                    nameTv.text = data.title
                    nameTv.visible()
                }
            }
        }

        // Prefetches the webp form of the URL alongside the fixed-size bitmap request started
        // above.
        ImageURLRequest.preFetch(ImageURLRequest.requestWebpUrl(data.image_url))
        // Reads the width that the init method just set on iv, so it must stay after the when
        // block. The caption stays 8dp inside each side of the image.
        nameTv.maxWidth = iv.layoutParams.width - getDp(8) * 2
    }

    /**
     * Both labels use the same 11sp single-line ellipsized style. nameTv is tied to the image's
     * bottom-start corner and tagTv to its top-start corner, so they follow iv wherever the init
     * methods place it.
     */
    private fun initTv() {
        nameTv.textSize = 11f
        nameTv.gravity = Gravity.START
        nameTv.maxLines = 1
        nameTv.ellipsize = TextUtils.TruncateAt.END
        nameTv.setPadding(getDp(5), getDp(2), getDp(5), getDp(2))
        val nameTvParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = getDp(8)
        }
        addView(nameTv, nameTvParams)

        tagTv.textSize = 11f
        tagTv.gravity = Gravity.START
        tagTv.maxLines = 1
        tagTv.ellipsize = TextUtils.TruncateAt.END
        tagTv.setPadding(getDp(5), getDp(2), getDp(5), getDp(2))
        val tagParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = getDp(8)
        }
        addView(tagTv, tagParams)

        val constraintSet = ConstraintSet()
        // Cloning first keeps the constraints already on the children; applyTo then writes back
        // the whole set.
        constraintSet.clone(this)
        constraintSet.connect(
            nameTv.id,
            ConstraintSet.START,
            iv.id,
            ConstraintSet.START
        )
        constraintSet.connect(
            nameTv.id,
            ConstraintSet.BOTTOM,
            iv.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            tagTv.id,
            ConstraintSet.START,
            iv.id,
            ConstraintSet.START
        )
        constraintSet.connect(
            tagTv.id,
            ConstraintSet.TOP,
            iv.id,
            ConstraintSet.TOP
        )
        constraintSet.applyTo(this)
    }

    /**
     * The box spans viewWidth, and its height keeps the w:h proportion, e.g. w 1600, h 800,
     * viewWidth 900 gives height 450. The image is constrained to all four parent edges, so it is
     * centered.
     */
    private fun initProportionalImageView(data: MDImageModel, w: Int, h: Int) {
        val viewWidth = viewWidth
        val height = (viewWidth.toFloat() * h / w).toInt()
        iv.layoutParams = ConstraintLayout.LayoutParams(viewWidth, height)
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(iv.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(iv.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(iv.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(iv.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.applyTo(this)

        // The background and foreground both use 8dp corners on every side, matching the
        // GranularRoundedCorners applied to the loaded bitmap.
        iv.background = mdImageBackgroundDrawable(
            context,
            getDp(8).toFloat(),
            getDp(8).toFloat(),
            getDp(8).toFloat(),
            getDp(8).toFloat(),
            false
        )
        iv.foreground = mdImageForegroundDrawable(
            context,
            getDp(8).toFloat(),
            getDp(8).toFloat(),
            getDp(8).toFloat(),
            getDp(8).toFloat()
        )

        // Clearing the previous target first stops an earlier request from delivering its bitmap
        // into this view after it has been rebound.
        Glide.with(iv).clear(imageTarget)
        imageTarget = Glide.with(iv)
            .asBitmap()
            .load(
                ImageURLRequest.requestFixedSizeUrl(
                    data.image_url,
                    viewWidth,
                    height
                )
            )
            .transform(
                CenterCrop(),
                GranularRoundedCorners(
                    getDp(8).toFloat(),
                    getDp(8).toFloat(),
                    getDp(8).toFloat(),
                    getDp(8).toFloat()
                )
            )
            .error(
                ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                    setTint(ContextCompat.getColor(context, R.color.text_caption))
                }
            )
            .into(object : CustomTarget<Bitmap>(
                Math.max(100, viewWidth), Math.max(100, height)
            ) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    iv.scaleType = ImageView.ScaleType.CENTER_CROP
                    iv.setImageBitmap(resource)
                    // Dropping the background once the bitmap arrives leaves only the bitmap and
                    // the rounded foreground.
                    iv.background = null
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    iv.scaleType = ImageView.ScaleType.CENTER
                    if (errorDrawable != null) {
                        iv.setImageDrawable(errorDrawable)
                    }
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    // Shows the placeholder only when iv is empty, so any drawable already shown
                    // is left in place.
                    if (iv.drawable == null && placeholder != null) {
                        iv.setImageDrawable(placeholder)
                    }
                }

                // Removes the bitmap from the view when the request is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                    iv.setImageDrawable(placeholder)
                }
            })

        // 文件名
        if (isShowTitleTV) {
            // Titles longer than 12 characters are cut to the first 12 plus "...". For example, a
            // 15-character title shows 12 characters and the dots.
            if (data.title.isNullOrBlank()) {
                nameTv.gone()
            } else {
                nameTv.visible()
                if (data.title.length > 12) {
                    nameTv.text = data.title.take(12) + "..."
                } else {
                    nameTv.text = data.title
                }
            }
        } else {
            nameTv.gone()
        }
    }

    /**
     * The box is a fixed height of 0.667 × viewWidth, and its width follows w/h, capped at
     * viewWidth. With viewWidth 900, w 108dp and h 216dp give 600 tall and 300 wide.
     */
    private fun initLeftImageView(data: MDImageModel, w: Int, h: Int) {
        val imageWidth = (viewWidth * 0.667).toInt()
        val height = imageWidth
        val width = min((imageWidth.toFloat() * w / h).toInt(), viewWidth)

        iv.layoutParams = ConstraintLayout.LayoutParams(width, height)
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        // Removing the END constraint keeps narrower images aligned to the start edge instead of
        // centered between both edges.
        constraintSet.clear(iv.id, ConstraintSet.END)
        constraintSet.connect(iv.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(iv.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(iv.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.applyTo(this)

        iv.background = mdImageBackgroundDrawable(
            context,
            getDp(8).toFloat(),
            getDp(8).toFloat(),
            getDp(8).toFloat(),
            getDp(8).toFloat(),
            false
        )
        iv.foreground = mdImageForegroundDrawable(
            context,
            getDp(8).toFloat(),
            getDp(8).toFloat(),
            getDp(8).toFloat(),
            getDp(8).toFloat()
        )

        Glide.with(iv).clear(imageTarget)
        imageTarget = Glide.with(iv)
            .asBitmap()
            .load(
                ImageURLRequest.requestFixedSizeUrl(
                    data.image_url,
                    width,
                    height
                )
            )
            .transform(
                CenterCrop(),
                GranularRoundedCorners(
                    getDp(8).toFloat(),
                    getDp(8).toFloat(),
                    getDp(8).toFloat(),
                    getDp(8).toFloat()
                )
            )
            .error(
                ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                    setTint(ContextCompat.getColor(context, R.color.text_caption))
                }
            )
            .into(object : CustomTarget<Bitmap>(
                Math.max(100, width), Math.max(100, height)
            ) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // scaleType is not reset here; it relies on bind having set CENTER_CROP before
                    // this method runs.
                    iv.setImageBitmap(resource)
                    iv.background = null
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    iv.scaleType = ImageView.ScaleType.CENTER
                    if (errorDrawable != null) {
                        iv.setImageDrawable(errorDrawable)
                    }
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    if (iv.drawable == null && placeholder != null) {
                        iv.setImageDrawable(placeholder)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    iv.setImageDrawable(placeholder)
                }
            })

        // 文件名
        if (isShowTitleTV) {
            if (data.title.isNullOrBlank()) {
                nameTv.gone()
            } else {
                nameTv.visible()
                // Unlike the proportional layout, the full title is set here; a long title is cut
                // only by maxLines and end ellipsizing.
                nameTv.text = data.title
            }
        } else {
            nameTv.gone()
        }
    }

    /**
     * The view returned for the MDImageView interface is this layout itself.
     */
    override fun getView(): View {
        return this
    }
}
