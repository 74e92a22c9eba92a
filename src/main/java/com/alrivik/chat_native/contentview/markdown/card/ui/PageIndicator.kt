/*
 * Draws count dots in a row centred in the view; setPageCount changes the measured width, while
 * setCurrentPage and setColors only repaint.
 */
package com.alrivik.chat_native.contentview.markdown.card.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Dots, one a page, the current page's dot drawn in the selected colour. */
class PageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val radius = 3 * density
    private val gap = 6 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    private var current = 0
    private var selectedColor = 0xFF333333.toInt()
    private var normalColor = 0xFFCCCCCC.toInt()

    fun setPageCount(count: Int) {
        this.count = count
        // The width depends on count, so the layout must be redone, not just the drawing.
        requestLayout()
        invalidate()
    }

    fun setCurrentPage(page: Int) {
        // A page outside 0 until count matches no index, so every dot is drawn in the normal
        // colour.
        current = page
        invalidate()
    }

    fun setColors(selected: Int, normal: Int) {
        selectedColor = selected
        normalColor = normal
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2, radius is 6 and gap 12 px, so three dots take 3 * 12 + 2 * 12 = 60 px plus
        // padding.
        val w = if (count == 0) 0 else (count * 2 * radius + (count - 1) * gap).toInt()
        setMeasuredDimension(
            resolveSize(w + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((2 * radius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val total = count * 2 * radius + (count - 1).coerceAtLeast(0) * gap
        // Starts at the first dot's centre, with the row centred in the full width; padding is not
        // applied here.
        var x = (width - total) / 2 + radius
        for (i in 0 until count) {
            paint.color = if (i == current) selectedColor else normalColor
            canvas.drawCircle(x, height / 2F, radius, paint)
            x += 2 * radius + gap
        }
    }
}
