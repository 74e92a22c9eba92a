/*
 * Draws a white outlined circle with an X inside, for use as a close icon, sized from the
 * drawable's current bounds on every draw. Two stroke paints with the same width and round caps
 * hold all state, and setAlpha and setColorFilter always update both together.
 */
package com.alrivik.chat_native.celebrate

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.alrivik.ui.resource.ResHelper
import kotlin.math.min

/**
 * 圆圈叉号形状的 Drawable
 */
class CloseCircleDrawable : Drawable() {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = ResHelper.dpToPxF(2f)
        strokeCap = Paint.Cap.ROUND
    }

    private val crossPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = ResHelper.dpToPxF(2f)
        strokeCap = Paint.Cap.ROUND
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        // The stroke is centred on the path, so subtracting the full stroke width keeps it inside
        // the bounds. For example, 24px bounds with a 4px stroke give a radius of 12 − 4 = 8.
        val radius = min(bounds.width(), bounds.height()) / 2f - circlePaint.strokeWidth
        
        // 绘制圆圈
        canvas.drawCircle(centerX, centerY, radius, circlePaint)
        
        // 绘制叉号（圆内）
        val crossSize = radius * 0.5f
        // Each arm reaches half the radius from the centre, so a radius of 8 draws diagonals from
        // (cx−4, cy−4) to (cx+4, cy+4) and the mirrored pair.
        canvas.drawLine(
            centerX - crossSize,
            centerY - crossSize,
            centerX + crossSize,
            centerY + crossSize,
            crossPaint
        )
        canvas.drawLine(
            centerX + crossSize,
            centerY - crossSize,
            centerX - crossSize,
            centerY + crossSize,
            crossPaint
        )
    }

    override fun setAlpha(alpha: Int) {
        circlePaint.alpha = alpha
        crossPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circlePaint.colorFilter = colorFilter
        crossPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
