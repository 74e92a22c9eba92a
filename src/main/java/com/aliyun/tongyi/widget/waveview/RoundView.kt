/*
 * Draws a filled circle centred in the view, its diameter the shorter side. setBackgroundColor is
 * overridden to set the circle's paint colour and redraw, not a background.
 */
package com.aliyun.tongyi.widget.waveview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A dot: draws a filled circle in the colour given to setBackgroundColor.
 */
class RoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the shorter side, so the circle fits a non-square view, e.g. 40 by 30 gives radius
        // 15.
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
