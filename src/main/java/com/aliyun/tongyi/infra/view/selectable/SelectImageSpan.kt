/*
 * An ImageSpan that fills a background rectangle behind its drawable, using a color that can be
 * changed after creation.
 */
package com.aliyun.tongyi.infra.view.selectable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.ColorInt
import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect

/**
 * ImageSpan with backgroundColor
 */
class SelectImageSpan(drawable: Drawable, @ColorInt bgColor: Int, verticalAlignment: Int) :
    ImageSpan(drawable, verticalAlignment) {
    private var bgColor: Int
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val imageDrawable = drawable
        canvas.save()
        paint.color = bgColor
        // The background spans the drawable's width and the full line height, from top to bottom.
        canvas.drawRect(x, top.toFloat(), x + imageDrawable.bounds.right, bottom.toFloat(), paint)
        // By default the drawable's bottom sits on the line bottom, and baseline alignment lifts
        // it by the font descent. With center alignment, top 0, bottom 40 and a drawable 20 high
        // give transY = 20 + 0 - 10 = 10.
        var transY = bottom - imageDrawable.bounds.bottom
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.fontMetricsInt.descent
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            transY = (bottom - top) / 2 + top - Rect.height(imageDrawable.bounds) / 2
        }
        canvas.translate(x, transY.toFloat())
        imageDrawable.draw(canvas)
        // Restore undoes the translate so later drawing on the canvas is not shifted.
        canvas.restore()
    }

    fun getBgColor(): Int {
        return bgColor
    }

    fun setBgColor(bgColor: Int) {
        this.bgColor = bgColor
    }

    init {
        this.bgColor = bgColor
    }
}
