/*
 * Clips the image to a rounded outline through the view's outline provider, so no custom drawing
 * is needed.
 */
package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose picture is clipped to a rectangle with soft (12dp) rounded corners.
 */
class SoftRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 12dp converted to pixels: at density 3 the radius is 36px.
     */
    private val radius = 12 * resources.displayMetrics.density

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this the outline only casts shadows; with it, the drawing is clipped to the
        // rounded rectangle.
        clipToOutline = true
    }
}
