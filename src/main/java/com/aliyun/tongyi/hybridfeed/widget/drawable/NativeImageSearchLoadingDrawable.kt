/*
 * Draws a loading placeholder that fills its bounds with a two-color diagonal linear gradient.
 * onBoundsChange copies the bounds into rect, which draw then reads to build both the shader and
 * the filled rectangle, so drawing before any bounds are set paints an empty area.
 */
package com.aliyun.tongyi.hybridfeed.widget.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

class NativeImageSearchLoadingDrawable : Drawable() {

    private val paint = Paint()
    private val colors = intArrayOf(-4408841, -2824705)
    private val offsets = floatArrayOf(0f, 1f)

    private var rect = Rect()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // A copy is kept, so later changes to the passed Rect object don't move what is drawn.
        rect = Rect(bounds)
    }

    override fun draw(canvas: Canvas) {
        // The gradient is rebuilt on every draw so it follows the current size. It runs diagonally
        // from the top-left to the bottom-right of the bounds.
        val linearGradient = LinearGradient(
            rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat(),
            colors, offsets, Shader.TileMode.CLAMP
        )
        paint.shader = linearGradient
        canvas.drawRect(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        // Alpha is set on the shared paint, so it applies to the gradient on every later draw.
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    companion object {
        private const val TAG = "NativeImageSearchLoadingDrawable"
    }

}
