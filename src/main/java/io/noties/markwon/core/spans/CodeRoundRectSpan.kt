/*
 * Draws inline code as monospace text over a rounded rectangle in the theme's code background
 * colour. getSize and draw both set the monospace typeface before measuring, so the reserved width
 * equals the painted width. No padding is added, so the background is exactly as wide as the text.
 */
package io.noties.markwon.core.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ReplacementSpan
import io.noties.markwon.core.MarkwonTheme

class CodeRoundRectSpan(val theme: MarkwonTheme, val radius: Float) : ReplacementSpan() {
    /**
     * Held by the span and overwritten on each draw call.
     */
    private val backgroundRectF: RectF = ObjectsPool.rectF()
    private val backgroundPaint: Paint = ObjectsPool.paint()
    override fun updateMeasureState(textPaint: TextPaint) {
        apply(textPaint)
    }

    /**
     * Applies the code text style to the [TextPaint] that is later passed to
     * [ReplacementSpan.draw].
     *
     * @see ReplacementSpan
     */
    override fun updateDrawState(ds: TextPaint) {
        apply(ds)
    }

    private fun apply(p: TextPaint) {
        theme.applyCodeTextStyle(p)
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Must apply the same typeface as draw, or the space reserved in the line would differ
        // from the text actually painted.
        setTextDefault(paint)
        return getWidth(paint, text, start, end).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        setTextDefault(paint)
        val width = getWidth(paint, text, start, end)
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = theme.getCodeBackgroundColor(paint)
        // Runs from y + ascent (ascent is negative) to y + descent, e.g. baseline 40 with ascent
        // -30 and descent 8 gives top 10 and bottom 48.
        backgroundRectF[x, y + paint.ascent(), x + width] = y + paint.descent()
        canvas.drawRoundRect(
            backgroundRectF,
            radius, radius, backgroundPaint
        )
        // The text is drawn at x with no inset, on the original baseline.
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

    private fun setTextDefault(paint: Paint) {
        paint.typeface = Typeface.MONOSPACE
    }

    private fun getWidth(paint: Paint, text: CharSequence?, start: Int, end: Int): Float {
        return paint.measureText(text, start, end)
    }
}
