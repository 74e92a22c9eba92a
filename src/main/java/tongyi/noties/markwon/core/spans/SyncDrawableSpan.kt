/*
 * Draws a drawable in place of a run of text, as a square of iconSize pixels with its left edge at
 * the span's x and its top at the line's top. getSize reports the same iconSize as the width, so
 * the text advance matches the drawn icon.
 */
package tongyi.noties.markwon.core.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class SyncDrawableSpan(private val iconSize: Int, private val drawable: Drawable) : ReplacementSpan() {

    fun getDrawable(): Drawable {
        return this.drawable
    }

    fun getIconSize(): Int {
        return this.iconSize
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // Bounds are reset on each draw, so the drawable always fills iconSize from the origin and
        // only the translation positions it; restoreToCount in finally undoes that translation
        // even if drawing throws.
        this.drawable.setBounds(0, 0, this.iconSize, this.iconSize)
        val save = canvas.save()
        try {
            canvas.translate(x, top.toFloat())
            this.drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    /**
     * fontMetrics is left untouched, so a taller icon does not grow the line height.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fontMetrics: Paint.FontMetricsInt?): Int {
        return this.iconSize
    }

}
