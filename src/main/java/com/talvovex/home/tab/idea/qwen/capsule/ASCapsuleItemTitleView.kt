/*
 * Shows a capsule title either as text or as a day/night image, inside a frame that can shimmer.
 * bindData stores the data, then applies the text color, the image and the shimmer settings.
 * onThemeChange reapplies only the color and the image for the current night mode. The image stays
 * INVISIBLE until Glide delivers it, then replaces the text; a failed load shows the text again.
 * The shimmerEnabled flag decides whether attaching starts the animation and detaching stops it.
 */
package com.talvovex.home.tab.idea.qwen.capsule

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvovex.base.shimmer.Shimmer
import com.talvovex.base.shimmer.ShimmerFrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alrivik.ui.resource.ResHelper

class ASCapsuleItemTitleView(context: Context) : ShimmerFrameLayout(context) {

    private val titleText: TextView
    private val titleImage: RatioImageView
    private var capsuleData: ASCapsuleData? = null
    private var shimmerEnabled = false
    private var gradientTask: Runnable? = null

    init {
        titleText = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER_VERTICAL
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxFloat(13f))
        }
        addView(titleText)

        titleImage = RatioImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                val margin = ResHelper.dpToPx(1f)
                topMargin = margin
                bottomMargin = margin
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.GONE
        }
        addView(titleImage)
    }

    fun bindData(data: ASCapsuleData) {
        this.capsuleData = data
        // A null or empty title both end up as an empty string, so stale text from an earlier bind
        // is always replaced.
        titleText.text = data.title?.takeIf { it.isNotEmpty() } ?: ""
        updateTitleColor()
        loadTitleImage()
        updateShimmer(data)
    }

    private fun loadTitleImage() {
        val images = capsuleData?.titleImages
        val url = getThemedTitleImageUrl()
        // Clearing first cancels a request from an earlier bind, so its image cannot land after
        // rebinding. Glide refuses to start work for a destroyed Activity, which is why that case
        // is skipped here and again before loading.
        if (!(context is Activity && (context as Activity).isDestroyed)) Glide.with(context).clear(titleImage)
        if (url.isNullOrEmpty()) {
            titleImage.visibility = View.GONE
            titleText.visibility = View.VISIBLE
            return
        }
        val w = images?.width ?: 0
        val h = images?.height ?: 0
        // For example, a 300×100 image gives 3.0. A missing or non-positive width or height gives
        // 0, which means text only.
        val ratio = if (w > 0 && h > 0) w.toFloat() / h.toFloat() else 0f

        if (ratio == 0f) {
            titleImage.visibility = View.GONE
            titleText.visibility = View.VISIBLE
            return
        }
        titleImage.setRatio(ratio)
        // INVISIBLE rather than VISIBLE keeps the text on screen until the image has loaded. Both
        // children overlap in this FrameLayout.
        titleImage.visibility = View.INVISIBLE

        if (context is Activity && (context as Activity).isDestroyed) return
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                Log.e(TAG, "loadTitleImage: Glide onLoadFailed, url=$url", e)
                titleImage.visibility = View.GONE
                titleText.visibility = View.VISIBLE
                // Returning true tells Glide the event is handled, so Glide does not touch the
                // target itself. That is why onResourceReady sets the drawable by hand.
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                titleImage.setImageDrawable(resource)
                titleImage.visibility = View.VISIBLE
                titleText.visibility = View.GONE
                return true
            }
        }).into(titleImage)
    }

    private fun updateTitleColor() {
        val tc = capsuleData?.titleColors
        // Drops a gradient task still pending from an earlier bind or theme change, so its old
        // colors cannot overwrite the new ones.
        gradientTask?.let { titleText.removeCallbacks(it) }
        gradientTask = null
        val normalHex: String?
        val gradientHex: String?
        if (ResHelper.isNightMode()) {
            normalHex = tc?.nightNormal
            gradientHex = tc?.nightGradient
        } else {
            normalHex = tc?.dayNormal
            gradientHex = tc?.dayGradient
        }
        val normal = parseColorSafe(normalHex)
        val gradient = parseColorSafe(gradientHex)
        if (normal != null && gradient != null) {
            // Posted so it runs after the new text is set. For example, text measuring 80px fades
            // from normal at x=0 to gradient at x=80. CLAMP holds the end colors beyond that
            // range.
            val task = Runnable {
                val textWidth = titleText.paint?.measureText(titleText.text.toString()) ?: 0f
                // Empty text measures 0, and then no shader is applied.
                if (textWidth > 0) {
                    val shader = LinearGradient(
                        0f,
                        0f,
                        textWidth,
                        0f,
                        normal,
                        gradient,
                        Shader.TileMode.CLAMP
                    )
                    titleText.paint?.shader = shader
                    titleText.invalidate()
                }
            }
            gradientTask = task
            titleText.post(task)
        } else if (normal != null) {
            // The shader is cleared because a shader set on the paint overrides the plain text
            // color.
            titleText.paint?.shader = null
            titleText.setTextColor(normal)
        } else {
            titleText.paint?.shader = null
            // With no usable color for the current mode, a named default resource color is used.
            titleText.setTextColor(ResHelper.getColor("Default_Black100"))
        }
    }

    private fun updateShimmer(capsuleData: ASCapsuleData) {
        // The flag is nullable, so only an explicit true turns shimmer on; null counts as off.
        if (capsuleData.titleShimmerEnable == true) {
            shimmerEnabled = true
            val shimmer = Shimmer.AlphaHighlightBuilder()
                .setDuration(1000)
                .setRepeatDelay(3000)
                .setTilt(0f)
                .setWidthRatio(1.2f)
                .setHighlightAlpha(1.0f)
                .setBaseAlpha(0.2f)
                .setAutoStart(true)
                .setDirection(0)
                .build()
            setShimmer(shimmer)
        } else {
            // Turning it off stops any running animation and removes the shimmer, so a reused view
            // keeps no effect from an earlier bind.
            shimmerEnabled = false
            stopShimmer()
            setShimmer(null)
        }
    }

    fun onThemeChange() {
        updateTitleColor()
        loadTitleImage()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts again on every attach, so a view that was detached and reattached resumes
        // shimmering.
        if (shimmerEnabled) {
            startShimmer()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (shimmerEnabled) {
            stopShimmer()
        }
    }

    private fun getThemedTitleImageUrl(): String? {
        // Returns null when there is no data or no image set, which loadTitleImage treats as text
        // only.
        val images = capsuleData?.titleImages ?: return null
        return if (ResHelper.isNightMode()) images.nightTitleImage else images.dayTitleImage
    }

    private fun parseColorSafe(colorStr: String?): Int? {
        // Color.parseColor throws on strings it cannot read. Null, empty and bad values all become
        // null, so callers fall back to the default color.
        if (colorStr.isNullOrEmpty()) return null
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * An ImageView whose width is derived from its height and a fixed width/height ratio.
     */
    class RatioImageView(context: Context) : ImageView(context) {
        /**
         * A value of 0 means no ratio, and normal ImageView measuring applies.
         */
        private var ratio = 0f

        fun setRatio(ratio: Float) {
            // Only a changed value requests a new layout, so binding the same ratio again costs no
            // layout pass.
            if (this.ratio != ratio) {
                this.ratio = ratio
                requestLayout()
            }
        }

        // With a ratio set, the width follows the bounded height times the ratio.
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            if (ratio > 0) {
                val heightMode = MeasureSpec.getMode(heightMeasureSpec)
                var h = MeasureSpec.getSize(heightMeasureSpec)
                // An UNSPECIFIED height gives no bound to scale from, so it falls through to the
                // default measuring.
                if (heightMode == MeasureSpec.UNSPECIFIED) {
                    h = 0
                }
                if (h > 0) {
                    // For example, a height of 40px with ratio 3.0 gives a width of 120px. The
                    // height is kept, and the result is truncated toward zero.
                    val w = (h * ratio).toInt()
                    setMeasuredDimension(w, h)
                    return
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        private const val TAG = "ASCapsuleItemTitleView"
    }
}
