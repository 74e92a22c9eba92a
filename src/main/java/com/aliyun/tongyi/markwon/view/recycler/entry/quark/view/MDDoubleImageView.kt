/*
 * Shows two images side by side as one row, loading each through Glide into a custom target and
 * optionally captioning each with a label. A host calls onCreate first to look up the child views,
 * since the lateinit fields throw if bind runs before them. bind then takes a list whose first two
 * models fill the left and right slots. It resets label colours, backgrounds and foregrounds,
 * starts both image loads, sets both labels, and wires taps that report slot index 0 or 1 to the
 * delegate given to setClickDelegater.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.uikit.extension.dp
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

/**
 * The ids looked up in onCreate must already be inflated into this layout before onCreate runs, or
 * findViewById fails when the lateinit fields are assigned.
 */
class MDDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MDImageView {

    private lateinit var ivLeft: ImageView
    private lateinit var ivRight: ImageView
    private lateinit var tvLeftLabel: TextView

    private lateinit var tvRightLabel: TextView
    /**
     * When null, taps on either image do nothing, because the call below is a safe call.
     */
    private var clickDelegate: MDImageClickListener? = null
    /**
     * Only setTextLeftImageLabel reads this flag; the right label's visibility depends on
     * label_type alone.
     */
    var isShowTitleTV = false


    override fun onCreate() {
        ivLeft = findViewById(R.id.ivLeft)
        ivRight = findViewById(R.id.ivRight)
        tvLeftLabel = findViewById(R.id.tv_left_image_label)
        tvRightLabel = findViewById(R.id.tv_right_image_label)
        // Forces the row to fill its parent's width, whatever width the layout params had before.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onThemeChange() {
        // bind calls this on every bind, so a recycled view resolves the colour resource again for
        // the current configuration.
        tvLeftLabel.setTextColor(ContextCompat.getColor(context, R.color.text_white))
        tvRightLabel.setTextColor(ContextCompat.getColor(context, R.color.text_white))
    }

    /**
     * The same listener goes on both images and both labels, so a long press on a caption acts
     * like one on its image.
     */
    override fun setIVLongClick(listener: OnLongClickListener) {
        ivLeft.setOnLongClickListener(listener)
        ivRight.setOnLongClickListener(listener)
        tvLeftLabel.setOnLongClickListener(listener)
        tvRightLabel.setOnLongClickListener(listener)
    }

    override fun getView(): View {
        return this
    }

    override fun setClickDelegater(delegate: MDImageClickListener?) {
        clickDelegate = delegate
    }

    /**
     * The listener passed here is dropped.
     */
    override fun setClickViewMore(click: OnClickListener?) {
    }

    @MainThread
    override fun bind(imageData: List<MDImageModel>) {
        // Only the first two entries are used: a list with fewer than two throws
        // IndexOutOfBoundsException, and extra entries are ignored.
        val leftModel = imageData[0]
        val rightModel = imageData[1]
        onThemeChange()
        val screenWidth = ScreenUtil.getScreenWidth(context)
        // Full row width minus padding on both sides, e.g. a 1080 px screen with 48 px padding
        // gives 984. Each request below uses this value as both width and height.
        val imageWidth =
            screenWidth - resources.getDimensionPixelSize(R.dimen.chat_message_padding_horizontal) * 2


        // The corner values mirror the GranularRoundedCorners calls below, which take top-left,
        // top-right, bottom-right, bottom-left. The left image therefore rounds its outer left
        // corners and the right image its outer right corners, and the pair reads as one rounded
        // shape.
        ivLeft.background = mdImageBackgroundDrawable(
            context,
            8.dp, 0f, 0f, 8.dp, false
        )
        ivRight.background = mdImageBackgroundDrawable(
            context,
            0f, 8.dp, 8.dp, 0f, false
        )

        ivLeft.foreground = mdImageForegroundDrawable(
            context, 8.dp, 0f, 0f, 8.dp
        )
        ivRight.foreground =
            mdImageForegroundDrawable(context, 0f, 8.dp, 8.dp, 0f)

        // One empty drawable serves as the placeholder for both requests.
        val gradientDrawable = GradientDrawable()

        // Both WebP URLs are prefetched before the fixed-size Glide loads start.
        ImageURLRequest.preFetch(ImageURLRequest.requestWebpUrl(leftModel.image_url))
        ImageURLRequest.preFetch(ImageURLRequest.requestWebpUrl(rightModel.image_url))

        // CenterCrop runs before rounding, so the corners are cut on the cropped square. The
        // target size is max(100, imageWidth), so a width under 100, even a negative one, still
        // gives Glide a 100x100 target.
        Glide.with(ivLeft)
            .asBitmap()
            .load(ImageURLRequest.requestFixedSizeUrl(leftModel.image_url, imageWidth, imageWidth))
            .placeholder(gradientDrawable)
            .transform(
                CenterCrop(),
                GranularRoundedCorners(8.dp, 0f, 0f, 8.dp)
            )
            .error(
                ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                    // The error icon is tinted with the caption colour. If the drawable resource
                    // resolves to null, the error drawable is null and onLoadFailed leaves the
                    // view unchanged.
                    setTint(
                        ContextCompat.getColor(
                            context,
                            R.color.text_caption
                        )
                    )
                }
            )
            .into(object : CustomTarget<Bitmap>(
                max(100, imageWidth), max(100, imageWidth)
            ) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    ivLeft.scaleType = ImageView.ScaleType.CENTER_CROP
                    ivLeft.setImageBitmap(resource)
                    // The rounded background is removed only after a bitmap arrives. On failure it
                    // stays behind the error icon.
                    ivLeft.background = null
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Glide calls this when the request is cleared. Swapping in the placeholder
                    // stops the view from showing a bitmap that Glide may reuse.
                    ivLeft.setImageDrawable(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (errorDrawable != null) {
                        ivLeft.setImageDrawable(errorDrawable)
                    }
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    // A recycled view that still holds a drawable keeps it until the new bitmap
                    // arrives, instead of flashing the empty placeholder.
                    if (ivLeft.drawable == null && placeholder != null) {
                        ivLeft.setImageDrawable(placeholder)
                    }
                }
            })
        setTextLeftImageLabel(leftModel)
        // Same pipeline as the left image, with the rounding moved to the top-right and
        // bottom-right corners.
        Glide.with(ivRight)
            .asBitmap()
            .load(
                ImageURLRequest.requestFixedSizeUrl(
                    rightModel.image_url,
                    imageWidth,
                    imageWidth
                )
            )
            .placeholder(gradientDrawable)
            .transform(
                CenterCrop(),
                GranularRoundedCorners(0f, 8.dp, 8.dp, 0f)
            )
            .error(
                ContextCompat.getDrawable(context, R.drawable.icon_image_load_error)?.apply {
                    setTint(
                        ContextCompat.getColor(
                            context,
                            R.color.text_caption
                        )
                    )
                }
            )
            .into(object : CustomTarget<Bitmap>(
                max(100, imageWidth), max(100, imageWidth)
            ) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    ivRight.scaleType = ImageView.ScaleType.CENTER_CROP
                    ivRight.setImageBitmap(resource)
                    ivRight.background = null
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    ivRight.setImageDrawable(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (errorDrawable != null) {
                        ivRight.setImageDrawable(errorDrawable)
                    }
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    if (ivRight.drawable == null && placeholder != null) {
                        ivRight.setImageDrawable(placeholder)
                    }
                }
            })

        setTextRightImageLabel(rightModel)

        val preFetchUrls = listOfNotNull(
            ImageURLRequest.requestWebpUrl(leftModel.image_url),
            ImageURLRequest.requestWebpUrl(rightModel.image_url)
        )

        val previewUrls = listOf(
            WebImageConfig(getOriginWebUrl(leftModel), leftModel.image_width, leftModel.image_height,
                leftModel.title ?: leftModel.description),
            WebImageConfig(getOriginWebUrl(rightModel), rightModel.image_width, rightModel.image_height,
                rightModel.title ?: rightModel.description)
        )

        // A tap is ignored when the model has no image_url. Otherwise the delegate receives the
        // slot position, 0 for left.
        ivLeft.setOnClickListener {
            leftModel.image_url ?: return@setOnClickListener
            clickDelegate?.onClick(0)
        }

        ivRight.setOnClickListener {
            rightModel.image_url ?: return@setOnClickListener
            clickDelegate?.onClick(1)
        }
    }

    /**
     * Visibility is set in two passes. First, isShowTitleTV shows a non-blank title or hides the
     * label. Then label_type overrides that. "image_size" with both dimensions shows e.g.
     * "800x600". "title" shows a non-blank title. Any other case keeps the first pass's result.
     */
    private fun setTextLeftImageLabel(item: MDImageModel) {
        if (isShowTitleTV ) {
            if (item.title.isNullOrBlank()) {
                tvLeftLabel.visibility = GONE
            } else {
                tvLeftLabel.visibility = VISIBLE
                tvLeftLabel.setText(item.title)
            }
        }else{
            tvLeftLabel.visibility = GONE
        }

        if (item.label_type == "image_size"
            && item.image_width != null && item.image_height != null) {
            tvLeftLabel.text = "${item.image_width}x${item.image_height}"
            tvLeftLabel.visibility = VISIBLE
        } else if (item.label_type == "title") {
            if (!item.title.isNullOrBlank()) {
                tvLeftLabel.text = item.title
                tvLeftLabel.visibility = VISIBLE
            }
        }
    }

    /**
     * Unlike the left label, this ignores isShowTitleTV and hides the label by default. For
     * example, label_type "title" with a blank title, or "image_size" with a null dimension, ends
     * GONE.
     */
    private fun setTextRightImageLabel(item: MDImageModel) {
        if (item.label_type == "image_size"
            && item.image_width != null && item.image_height != null) {
            tvRightLabel.text = "${item.image_width}x${item.image_height}"
            tvRightLabel.visibility = VISIBLE
        } else if (item.label_type == "title") {
            if (!item.title.isNullOrBlank()) {
                tvRightLabel.text = item.title
                tvRightLabel.visibility = VISIBLE
                // Returning here skips the GONE assignment that follows for the blank-title case.
                return
            }
            tvRightLabel.visibility = GONE
        } else {
            tvRightLabel.visibility = GONE
        }
    }
}
