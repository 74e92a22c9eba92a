/*
 * Draws only the soft drop shadow of a rounded rectangle, not the rectangle itself. The fill is
 * transparent, and the shadow layer carries the color. The rectangle is shrunk by the shadow
 * radius on each side to leave room for the blur inside the bounds.
 */
package com.talvovex.home.tab.create.card

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class ShadowDrawable(
    private val color: Int,
    private val shadowRadius: Float,
    private val shadowDx: Float,
    private val shadowDy: Float,
    private val cornerRadius: Float
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        setColor(Color.TRANSPARENT) // 背景色设为透明
        setShadowLayer(shadowRadius, shadowDx, shadowDy, color)
    }

    override fun draw(canvas: Canvas) {
        val rect = RectF(bounds)
        // Example: with bounds 0 to 100 wide and a radius of 6, the rectangle runs from 6 to 94.
        rect.inset(shadowRadius, shadowRadius)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Most pixels are transparent or partly covered, so the drawable is never reported as opaque.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
