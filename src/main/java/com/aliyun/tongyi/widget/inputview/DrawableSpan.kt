/*
 * A ReplacementSpan that takes the width of its text plus padding on both sides. It strokes a
 * rounded rectangle over the line's full height, then draws the text indented by the padding,
 * using the paint passed in.
 */
package com.aliyun.tongyi.widget.inputview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * 输入框里的贴框：把 [start, end) 的文字画在一个圆角框里
 */
class DrawableSpan(val func: String, val start: Int, val end: Int) : ReplacementSpan() {

    /**
     * Uses the constructor's start and end, not the range passed to getSize or draw.
     */
    val length: Int
        get() = end - start

    /**
     * Pixels on each side; it also serves as the corner radius.
     */
    private val padding = 12f

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            // The plain font metrics are copied in, so the span keeps the normal line height.
            paint.getFontMetricsInt(fm)
        }
        // Example: text 50 px wide gives 50 + 24 = 74.
        return (paint.measureText(text, start, end) + padding * 2).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val textWidth = paint.measureText(text, start, end)
        val oldColor = paint.color
        val oldStyle = paint.style
        paint.style = Paint.Style.STROKE
        // The 1 px inset keeps the stroke from being clipped at the edges. The box width matches
        // getSize.
        canvas.drawRoundRect(RectF(x + 1, top + 1f, x + textWidth + padding * 2 - 1, bottom - 1f), padding, padding, paint)
        paint.style = oldStyle
        // The style and color are restored, so text drawn after the span with the shared paint is
        // unchanged.
        paint.color = oldColor
        if (text != null) {
            // The text sits on the line's baseline y, shifted right by the padding.
            canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
        }
    }
}
