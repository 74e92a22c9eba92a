/*
 * Replaces a run of text with a pill: a filled rounded rectangle with the same text drawn on top,
 * in its own color and typeface and at a smaller size. Both the measured width and the drawn
 * background come from the same width helper, so the space the layout reserves matches what is
 * painted. The two paints and the rect are obtained once at construction and reused on every
 * measure and draw.
 */
package io.noties.markwon.core.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan

class LinkRoundRectSpan(
    val radiusPx: Float,
    val paddingHorizontalPx: Float,
    val textSizeShrinkPx: Float,
    val backgroundColor: Int,
    val textColor: Int,
    val textTypeface: Typeface?
) : ReplacementSpan() {
    companion object {
        private const val TAG = "LinkRoundRectSpan"
    }

    private val backgroundRectF: RectF = ObjectsPool.rectF()
    private val backgroundPaint: Paint = ObjectsPool.paint()
    private val textPaint: Paint = ObjectsPool.paint()
    override fun getSize(
        paint: Paint, text: CharSequence?,
        start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        // The layout's paint is copied first each time, so the shrink in setTextDefault is applied
        // to the original size once and does not build up across calls.
        textPaint.set(paint)
        setTextDefault(textPaint)
        return getTextWidth(textPaint, text, start, end).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        textPaint.set(paint)
        setTextDefault(textPaint)
        val textWidth: Float = getTextWidth(textPaint, text, start, end)
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = backgroundColor
        // The background runs from the outer paint's ascent to its descent, so its height follows
        // the surrounding text, not the shrunk text.
        backgroundRectF.set(
            x,
            y + paint.ascent(),
            x + textWidth,
            y + paint.descent()
        )
        canvas.drawRoundRect(
            backgroundRectF,
            radiusPx,
            radiusPx,
            backgroundPaint
        )

        val textX: Float = x + paddingHorizontalPx
        // The baseline moves by the difference in descent between the shrunk paint and the outer
        // paint; for example, descents of 4 and 5 move the text up by 1 pixel.
        val textY: Float = y + (textPaint.descent() - paint.descent())
        textPaint.color = textColor
        canvas.drawText(text, start, end, textX, textY, textPaint)
    }

    private fun setTextDefault(paint: Paint) {
        paint.style = Paint.Style.FILL
        paint.typeface = textTypeface
        paint.textSize = paint.textSize - textSizeShrinkPx
    }

    private fun getTextWidth(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int
    ): Float {
        // Padding is added on both sides; for example, text 40 wide with padding 6 gives 52, which
        // getSize truncates to an int.
        return (paint.measureText(text, start, end)
                + paddingHorizontalPx + paddingHorizontalPx)
    }
}
