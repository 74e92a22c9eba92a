/*
 * A rounded container that shows one remote or local image in binding.ivContent, plus three
 * optional overlay containers for loading, error and retry. loadImage and the
 * showLoading/showError helpers feed Glide requests into ivContent and update two fields:
 * curImageRatio (width divided by height) and curState. onMeasure reads curImageRatio and
 * aspectRatio to set ivContent's layout params before the parent measures its children. Glide
 * callbacks call updateState, which shows at most one overlay. The state-view setters can be
 * called at any time because they only swap the content of the existing containers.
 */
package com.aliyun.tongyi.hybridfeed.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes

import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ViewNativeImageBinding
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.widget.SoftRoundedConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.util.ScreenUtil

import kotlin.math.max
import kotlin.math.min

class NativeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SoftRoundedConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * updateState maps each STATE_ value to the overlay it shows. STATE_IDLE and any unknown value
     * hide all overlays.
     */
    companion object {
        private const val TAG = "NativeImageView"

        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1
        private const val STATE_FAILED = 2
        private const val STATE_RETRY = 3

        private val MAX_IMAGE_WIDTH = 408.dp

        private const val IMAGE_RATIO_3_1 = 3f
        private const val IMAGE_RATIO_3_2 = 1.5f
        private const val IMAGE_RATIO_1_2 = 0.5f

        /**
         * Default height-to-width factor used when one side must be derived. A width of 600 gives
         * a height of 400.
         */
        private const val ASPECT_RATIO = 0.667f
    }

    private var binding: ViewNativeImageBinding
    private var curState: Int = STATE_IDLE
    /**
     * Width divided by height of the current image. It is 1 when no size is known.
     */
    private var curImageRatio: Float = 1f
    private var aspectRatio: Float = ASPECT_RATIO

    interface OnImageLoadListener {
        /**
         * If true, the failed view will not show
         * @return consume event or not
         */
        fun onLoadFailed(e: GlideException?): Boolean
        fun onLoadSuccess(resource: Drawable)
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_native_image, this, true)
        binding = ViewNativeImageBinding.bind(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measureHeight = MeasureSpec.getSize(heightMeasureSpec)
        val availableWidth = measureWidth - paddingLeft - paddingRight
        val availableHeight = measureHeight - paddingTop - paddingBottom
        val defaultWidth = min(MAX_IMAGE_WIDTH, measureWidth) - paddingLeft - paddingRight
        val defaultHeight = (defaultWidth * aspectRatio).toInt()
        val curRatio = curImageRatio

        // Layout params are rewritten here so that super.onMeasure measures ivContent with the
        // derived size. When both specs are EXACTLY, the image takes the full measured size, with
        // padding not subtracted.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            val (width, height) = if (widthMode == MeasureSpec.EXACTLY) {
                // width exactly, height is auto
                var h = (availableWidth / curRatio).toInt()
                if (maxHeight > 0) h = min(h, maxHeight)
                if (minimumHeight > 0) h = max(h, minimumHeight)
                availableWidth.toFloat() to h.toFloat()
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // height exactly, width is auto
                var w = (availableHeight * curRatio).toInt()
                if (maxWidth > 0) w = min(w, maxWidth)
                if (minimumWidth > 0) w = max(w, minimumWidth)
                w.toFloat() to availableHeight.toFloat()
            } else {
                // Example with 1080 px available, no padding, MAX_IMAGE_WIDTH above that and
                // aspectRatio 0.667 (defaultHeight 720). A ratio of 4 gives 1080x360. A ratio of
                // 0.4 gives 360x720. A ratio of 2 gives 1080x540. A ratio of 1 gives 720x720. A
                // zero image height yields an infinite ratio, which takes the first branch.
                if (curRatio > IMAGE_RATIO_3_1) {
                    // 宽图宽度最大为 408，高度按 3:1 计算
                    defaultWidth.toFloat() to (defaultWidth / IMAGE_RATIO_3_1)
                }
                else if (curRatio < IMAGE_RATIO_1_2) {
                    // 长图按 1:2 显示
                    (defaultHeight * IMAGE_RATIO_1_2) to defaultHeight.toFloat()
                }
                else if (curRatio >= IMAGE_RATIO_3_2) {
                    // 此时图片宽度大于一定的值，那么宽度最大为屏幕的408的宽度
                    defaultWidth.toFloat() to (defaultWidth / curRatio)
                }
                else {
                    // 其他图片高度使用默认高度，宽度按图片比例计算
                    (defaultHeight * curRatio) to defaultHeight.toFloat()
                }
            }
            binding.ivContent.layoutParams.apply {
                this.width = width.toInt()
                this.height = height.toInt()
            }
        } else {
            binding.ivContent.layoutParams.apply {
                this.width = measureWidth
                this.height = measureHeight
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * @param url image url
     * @param placeholderResId use res first
     * @param errorResId use res first
     * @param placeholder drawable object
     * @param error drawable object
     */
    fun loadImage(
        url: String, @DrawableRes placeholderResId: Int? = null, @DrawableRes errorResId: Int? = null,
        placeholder: Drawable? = null, error: Drawable? = null, listener: OnImageLoadListener? = null,
        imagePixel: Size? = null
    ) {
        // Sets a ratio from the size the caller passed, or 1 when none is given. The real ratio
        // replaces it in the target's onResourceReady.
        updateImagePixel(imagePixel?.getRatio())
        val builder = Glide.with(this).asDrawable().load(url).apply {
            // placeholder() returns the builder, so the elvis branch runs only when
            // placeholderResId is null. A resource id therefore wins over a drawable.
            placeholderResId?.let { this.placeholder(placeholderResId) } ?: this.placeholder(placeholder)
            errorResId?.let { this.error(errorResId) } ?: this.error(error)
            // 如果没有写死图片或者根据图片大小计算出来的大小，把图片的大小 drop 到自定义的大小
            if (imagePixel == null) {
                // Without a caller size, the request is decoded at the default box. Example: with
                // a 1080 px screen and 408.dp above that, the box is 1048 by 1048*aspectRatio.
                getDefaultImageSize().let { override(it.first.toInt(), it.second.toInt()) }
            }
        }.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
            ): Boolean {
                // A listener that returns true from onLoadFailed selects the retry container
                // instead of the error one.
                updateState(
                    if (listener?.onLoadFailed(e) == true) {
                        STATE_RETRY
                    } else {
                        STATE_FAILED
                    }
                )
                // Returning false lets Glide still call the target's onLoadFailed, which shows the
                // error drawable in ivContent.
                return false
            }

            override fun onResourceReady(
                resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                listener?.onLoadSuccess(resource)
                // This listener callback runs before the target's onResourceReady. The state is
                // therefore already idle when the real ratio is applied.
                updateState(STATE_IDLE)
                return false
            }
        })

        builder.into(object : DrawableImageViewTarget(binding.ivContent) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                // Any request reaching the target, including one served from memory, briefly
                // passes through STATE_LOADING.
                updateState(STATE_LOADING)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Uses the decoded drawable's intrinsic size, so later measures follow the actual
                // image proportions.
                updateImagePixel(Size(resource.intrinsicWidth, resource.intrinsicHeight).getRatio())
                super.onResourceReady(resource, transition)
            }
        })
    }

    /**
     * 默认的比例是 2:3（高:宽）
     * 但是会根据宽高中的一边做调整，比如宽度最大只能是 408
     */
    fun setAspectRatio(aspectRatio: Float) {
        // Only the derived side in onMeasure and getDefaultImageSize uses this factor. Exact-size
        // layouts ignore it.
        this.aspectRatio = aspectRatio
        invalidate()
    }

    private fun getDefaultImageSize(): Pair<Float, Float> {
        // Uses the screen width rather than the measured width, because the request is built
        // before layout. The 32 is subtracted in raw pixels.
        val width = min(MAX_IMAGE_WIDTH, ScreenUtil.getScreenWidth(context)) - 32
        val height = width * aspectRatio
        return width.toFloat() to height
    }

    /**
     * The callback gets the loading container as parent. The view it returns replaces whatever
     * that container held.
     */
    fun setLoadingView(callback: (inflater: LayoutInflater, parent: ViewGroup) -> View?) {
        updateStateContainer(binding.flLoading, callback)
    }

    fun setErrorView(callback: (inflater: LayoutInflater, parent: ViewGroup) -> View?) {
        updateStateContainer(binding.flError, callback)
    }

    fun setRetryView(callback: (inflater: LayoutInflater, parent: ViewGroup) -> View?) {
        updateStateContainer(binding.flRetry, callback)
    }

    /**
     * Loads the placeholder itself as the content image and shows the loading overlay without a
     * URL request. A resource id wins over the drawable.
     */
    fun showLoading(
        placeholderResId: Int? = null, placeholder: Drawable? = null, imagePixel: Size? = null
    ) {
        updateImagePixel(imagePixel?.getRatio())
        Glide.with(this).asDrawable()
            .apply {
                placeholderResId?.let { this.load(placeholderResId) } ?: this.load(placeholder)
            }
            .into(binding.ivContent)
        updateState(STATE_LOADING)
    }

    /**
     * Same as showLoading, but it loads the error image and shows the error overlay.
     */
    fun showError(
        errorResId: Int? = null, error: Drawable? = null, imagePixel: Size? = null
    ) {
        updateImagePixel(imagePixel?.getRatio())
        Glide.with(this).asDrawable()
            .apply {
                errorResId?.let { this.load(errorResId) } ?: this.load(error)
            }
            .into(binding.ivContent)
        updateState(STATE_FAILED)
    }

    /**
     * Also true before any load has started, since the initial state is idle.
     */
    fun isResourceReady(): Boolean = curState == STATE_IDLE

    private fun updateStateContainer(
        container: ViewGroup, callback: (inflater: LayoutInflater, parent: ViewGroup) -> View?
    ) {
        // The callback runs before the old child is removed. It can therefore inspect the
        // container's current content.
        val view = callback.invoke(LayoutInflater.from(context), container)
        container.removeAllViews()
        container.addView(view)
    }

    private fun updateState(state: Int) {
        when (state) {
            STATE_LOADING -> {
                binding.flLoading.visibility = View.VISIBLE
                binding.flError.visibility = View.GONE
                binding.flRetry.visibility = View.GONE
            }

            STATE_FAILED -> {
                binding.flLoading.visibility = View.GONE
                binding.flError.visibility = View.VISIBLE
                binding.flRetry.visibility = View.GONE
            }

            STATE_RETRY -> {
                binding.flLoading.visibility = View.GONE
                binding.flError.visibility = View.GONE
                binding.flRetry.visibility = View.VISIBLE
            }

            else -> {
                binding.flLoading.visibility = View.GONE
                binding.flError.visibility = View.GONE
                binding.flRetry.visibility = View.GONE
            }
        }
        // The last state is stored for isResourceReady. No transition is rejected, so callbacks
        // can move between any states.
        curState = state
    }

    private fun updateImagePixel(imageRatio: Float?) {
        if (curImageRatio != imageRatio) {
            // A null ratio never equals the stored float. So null always resets the ratio to 1 and
            // invalidates.
            curImageRatio = imageRatio ?: 1f
            invalidate()
        }
    }

    private fun Size.getRatio(): Float {
        // Float division, so a 300x200 size gives 1.5.
        return width / height.toFloat()
    }

}
