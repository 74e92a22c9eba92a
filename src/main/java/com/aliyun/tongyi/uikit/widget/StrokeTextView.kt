/*
 * Draws outlined text by rendering it twice in onDraw: first as a stroke in the stroke color, then
 * as a normal fill on top. Width and color come from XML attributes or from setStroke, and both
 * take effect on the next draw.
 */
package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.tongyi.uikit.R

class StrokeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val strokePaint = Paint()
    private var strokeWidth = 0f
    private var strokeColor = 0

    init {
        val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.StrokeTextView, 0, 0
        )
        try {
            // Width defaults to 0, which makes onDraw skip the outline; the color defaults to the
            // text color at inflation time.
            strokeWidth = array.getDimension(R.styleable.StrokeTextView_strokeWidth, 0f)
            strokeColor =
                array.getColor(R.styleable.StrokeTextView_strokeColor, currentTextColor)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            array.recycle()
        }
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        // A zero or negative width draws only the plain fill pass.
        if (strokeWidth <= 0) {
            // No stroke, draw normally
            super.onDraw(canvas)
            return
        }

        // The whole color state list is saved so the fill pass restores state-dependent colors,
        // not just the current one.
        val original = textColors
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = strokeColor

        // Draw the stroke
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        setTextColor(strokeColor)
        // The stroke comes first so the fill covers its inner half; for example, a width of 4px
        // leaves about 2px of outline outside the glyphs.
        super.onDraw(canvas)

        // Draw the fill
        paint.style = Paint.Style.FILL
        setTextColor(original)
        super.onDraw(canvas)
    }

    fun setStroke(width: Float, color: Int) {
        strokeWidth = width
        strokeColor = color
        invalidate() // Redraw the view
    }
}
