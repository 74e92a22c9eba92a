/*
 * An ImageSpan that centres its drawable vertically on the text line. getSize enlarges the font
 * metrics whenever the drawable is taller than the text. draw then places the drawable midway
 * between the ascent and the descent around the baseline. Both methods read the drawable through a
 * weakly cached getter.
 */
package com.aliyun.tongyi.uikit.widget.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.core.graphics.withTranslation
import java.lang.ref.WeakReference

class CenteredImageSpan constructor(drawable: Drawable, verticalAlignment: Int = ALIGN_BOTTOM) :
    ImageSpan(drawable, verticalAlignment) {
    private var drawableRef: WeakReference<Drawable>? = null
    private var initialDescent = 0
    private var extraSpace = 0

    override fun getSize(
        paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        // cachedDrawable is the drawable used by both measurement and drawing.
        val dr = cachedDrawable
        val rect = dr.bounds
        if (fm != null) {
            // Example: ascent -20, descent 5 and rect.bottom 35 give a text height of 25 and an
            // extra space of 10, so descent becomes 10 and ascent becomes -25, which spreads the
            // extra height evenly above and below. When the drawable is shorter, the values stored
            // by an earlier call (or 0 if there was none) are reused.
            if (rect.bottom - (fm.descent - fm.ascent) >= 0) {
                initialDescent = fm.descent
                extraSpace = rect.bottom - (fm.descent - fm.ascent)
            }
            fm.descent = initialDescent + extraSpace / 2
            fm.ascent = initialDescent + extraSpace / 2 - rect.bottom
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        // The drawable's right bound is returned as the span's width.
        return rect.right
    }

    /**
     * Called for drawing the span; overrides imagespan to adjust the drawn position
     * of the imagespan.
     *
     */
    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val dr = cachedDrawable
        val rect = dr.bounds
        val fm = paint.fontMetricsInt
        // Example: baseline 100, ascent -20, descent 5 and drawable height 30 give (185 / 2) - 15
        // = 77 in integer arithmetic.
        val transY =
            ((fm.descent + y + y + fm.ascent) / 2 - rect.height() / 2).toFloat()
        canvas.withTranslation(x, transY) {
            dr.draw(this)
        }
    }

    private val cachedDrawable: Drawable
        private get() {
            // When the weak reference has been cleared, getDrawable is fetched again and
            // re-cached.
            var d = if (drawableRef != null) drawableRef!!.get() else null
            if (d == null) {
                d = drawable
                drawableRef = WeakReference(d)
            }
            return d!!
        }
}
