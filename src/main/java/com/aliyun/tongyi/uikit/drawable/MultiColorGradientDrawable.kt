/*
 * Fills its bounds with a linear gradient whose color stops are the running sums of the ratios.
 * The shader is rebuilt only when the bounds change, so colors, ratios and orientation are fixed
 * at construction. draw paints the bounds rectangle with the paint that holds this shader, and
 * setAlpha and setColorFilter change that same paint and then request a redraw.
 */
package com.aliyun.tongyi.uikit.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

class MultiColorGradientDrawable(
    @ColorInt private val colors: IntArray,
    private val ratios: FloatArray,
    private val orientation: Orientation = Orientation.TOP_BOTTOM
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gradient: LinearGradient? = null

    enum class Orientation {
        TOP_BOTTOM,
        LEFT_RIGHT,
        TL_BR, // Top Left to Bottom Right
        BL_TR // Bottom Left to Top Right
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateShader(bounds.width(), bounds.height())
    }

    private fun updateShader(width: Int, height: Int) {
        // With no colors, no ratios, or unequal sizes, no shader is built, and draw uses the paint
        // without a gradient.
        if (colors.isEmpty() || ratios.isEmpty() || colors.size != ratios.size) return

        // 将 ratios 依次累加，得到各颜色的渐变位置
        val positions = FloatArray(ratios.size)
        var sum = 0f
        for (i in ratios.indices) {
            sum += ratios[i]
            positions[i] = sum
        }
        // 确保最后一个点是 1.0
        if (sum < 1.0f) {
            positions[ratios.size - 1] = 1.0f
        }

        // Each orientation gives start x, start y, end x and end y. BL_TR starts at the bottom
        // edge and ends at the top.
        val coords = when (orientation) {
            Orientation.TOP_BOTTOM -> floatArrayOf(0f, 0f, 0f, height.toFloat())
            Orientation.LEFT_RIGHT -> floatArrayOf(0f, 0f, width.toFloat(), 0f)
            Orientation.TL_BR -> floatArrayOf(0f, 0f, width.toFloat(), height.toFloat())
            Orientation.BL_TR -> floatArrayOf(0f, height.toFloat(), width.toFloat(), 0f)
        }

        gradient = LinearGradient(
            coords[0], coords[1], coords[2], coords[3],
            colors, positions, Shader.TileMode.CLAMP
        )
        paint.shader = gradient
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * TRANSLUCENT is reported whatever the colors or alpha are.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
