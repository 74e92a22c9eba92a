/*
 * Shows a picture scaled to the view's width from its top edge, cutting off whatever runs below,
 * inside rounded corners.
 */
package com.alrivik.chat_native.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A preview picture scaled to the view's width and aligned to its top (the start of a document
 * page shows), clipped to rounded corners.
 */
class TopAlignedRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val radius = 8 * resources.displayMetrics.density
    private val clip = Path()
    private val rect = RectF()

    init {
        // With MATRIX, the matrix that setFrame sets places the picture; other scale types replace
        // it with their own fitting.
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        val d = drawable
        if (d != null && d.intrinsicWidth > 0) {
            // The scale comes from the width alone: a 200 px wide drawable in a 600 px view is
            // drawn 3x both ways, which keeps its aspect ratio.
            val scale = (r - l).toFloat() / d.intrinsicWidth
            imageMatrix = Matrix().apply { setScale(scale, scale) }
        }
        return changed
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0F, 0F, width.toFloat(), height.toFloat())
        clip.reset()
        // The path is rebuilt on each draw so the corners follow the current size.
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
