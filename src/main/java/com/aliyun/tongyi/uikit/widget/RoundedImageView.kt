package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

/**
 * An image view drawn inside a rounded rectangle; each corner has its own radius in px (topLeft,
 * topRight, bottomRight, bottomLeft), all 0 until set; a border of the set colour and width (px) is
 * drawn along that outline once the width is above 0.
 */
open class RoundedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val radii = FloatArray(8)
    private val clipPath = Path()
    private val rect = RectF()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val borderRadii = FloatArray(8)

    fun setCorners(radius: Float) {
        setCorners(radius, radius, radius, radius)
    }

    fun setCorners(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        floatArrayOf(topLeft, topRight, bottomRight, bottomLeft).forEachIndexed { i, r ->
            radii[i * 2] = r
            radii[i * 2 + 1] = r
        }
        invalidate()
    }

    /** Takes a colour resource id. */
    fun setBorderColor(colorResId: Int) {
        borderPaint.color = ContextCompat.getColor(context, colorResId)
        invalidate()
    }

    fun setBorderWidth(widthPx: Float) {
        borderPaint.strokeWidth = widthPx
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radii, Path.Direction.CW)
        if (radii.all { it == 0f }) {
            super.onDraw(canvas)
        } else {
            val save = canvas.save()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restoreToCount(save)
        }
        if (borderPaint.strokeWidth > 0f) {
            val half = borderPaint.strokeWidth / 2f
            rect.inset(half, half)
            for (i in radii.indices) borderRadii[i] = (radii[i] - half).coerceAtLeast(0f)
            clipPath.reset()
            clipPath.addRoundRect(rect, borderRadii, Path.Direction.CW)
            canvas.drawPath(clipPath, borderPaint)
        }
    }
}
