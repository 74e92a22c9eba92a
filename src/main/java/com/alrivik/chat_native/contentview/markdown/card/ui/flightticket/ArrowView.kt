package com.alrivik.chat_native.contentview.markdown.card.ui.flightticket

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The arrow between a ticket's departure and arrival: its image when it is given one, else a
 * line across its width ending in an arrow head on the right.
 */
class ArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF999999.toInt()
        strokeWidth = resources.displayMetrics.density
        style = Paint.Style.STROKE
    }

    fun setArrowColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (drawable != null) {
            super.onDraw(canvas)
            return
        }
        val y = height / 2F
        val end = width - paddingRight.toFloat()
        val head = height / 4F
        canvas.drawLine(paddingLeft.toFloat(), y, end, y, paint)
        canvas.drawLine(end - head, y - head, end, y, paint)
    }
}
