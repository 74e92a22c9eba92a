/*
 * Draws a rounded rectangle over the drawable's bounds, filled with a linear gradient and with no
 * stroke. The gradient runs from the bottom-left corner to the top-right corner. Because no
 * positions are passed, the colors are spaced evenly along it. setAlpha and setColorFilter both
 * act on the single fill paint, and the opacity is always reported as translucent.
 */
package com.talvovex.home.tab.idea.qwen.capsule

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * 渐变填充背景 Drawable，直接绘制纯渐变色，无描边无纹理
 */
class GradientFillDrawable(
    private val colors: IntArray,
    private val radius: Float
) : Drawable() {

    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isDither = true
        isFilterBitmap = true
    }
    private val fillRect = RectF()

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Empty bounds draw nothing.
        if (bounds.isEmpty) return

        // 填充渐变背景
        fillPaint.shader = LinearGradient(
            bounds.left.toFloat(),
            bounds.bottom.toFloat(),
            bounds.right.toFloat(),
            bounds.top.toFloat(),
            colors,
            null,
            Shader.TileMode.CLAMP
        )
        fillRect.set(bounds)
        canvas.drawRoundRect(fillRect, radius, radius, fillPaint)
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
