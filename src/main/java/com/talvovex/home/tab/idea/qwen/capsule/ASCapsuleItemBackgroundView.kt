/*
 * Every setter ends in applyTheme, which reads the current radius, the bound background data and
 * the day or night mode together and rebuilds the whole look. Nothing here watches the mode, so
 * the owner must call onThemeChange when it switches.
 */
package com.talvovex.home.tab.idea.qwen.capsule

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.alrivik.ui.resource.ResHelper
import com.bumptech.glide.Glide

/**
 * A capsule's rounded background: the day or night solid and stroke colours that the CMS gives
 * (the theme's light fill where none is given), under the day or night picture when one is given.
 */
class ASCapsuleItemBackgroundView(context: Context) : ImageView(context) {
    private var capsuleBackground: ASCapsuleBackground? = null
    private var radius = 0f

    init {
        scaleType = ScaleType.CENTER_CROP
        // The outline reads radius each time it is asked for, so setRadius has to invalidate it.
        // With clipToOutline, the loaded picture is clipped to the same rounded corners as the
        // background drawable.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        invalidateOutline()
        applyTheme()
    }

    fun bindData(background: ASCapsuleBackground?) {
        capsuleBackground = background
        applyTheme()
    }

    fun onThemeChange() {
        applyTheme()
    }

    private fun applyTheme() {
        val night = ResHelper.isNightMode()
        val data = capsuleBackground
        // A colour that is missing, empty or rejected by Color.parseColor (e.g. "red-ish") falls
        // back to the theme fill. For the stroke, those same cases just leave the border off.
        val solid = parseColor(if (night) data?.nightSolidColor else data?.daySolidColor)
            ?: ResHelper.getColor("Default_Black5")
        val stroke = parseColor(if (night) data?.nightStrokeColor else data?.dayStrokeColor)
        background = GradientDrawable().apply {
            cornerRadius = radius
            setColor(solid)
            if (stroke != null) {
                setStroke(ResHelper.dpToPx(1f), stroke)
            }
        }
        val image = if (night) data?.nightImage else data?.dayImage
        if (image.isNullOrEmpty()) {
            // Clearing cancels any load still running for an earlier image, so that image cannot
            // land on the view after the data has dropped its picture.
            Glide.with(context.applicationContext).clear(this)
            setImageDrawable(null)
        } else {
            Glide.with(context.applicationContext).load(image).into(this)
        }
    }

    private fun parseColor(colorStr: String?): Int? {
        if (colorStr.isNullOrEmpty()) return null
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            null
        }
    }
}
