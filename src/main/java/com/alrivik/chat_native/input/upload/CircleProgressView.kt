/*
 * Draws an upload's progress as a ring: a faint full track, and a white round-capped arc whose
 * sweep onDraw takes from the fraction that setProgress stores.
 */
package com.alrivik.chat_native.input.upload

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** An upload's progress as a ring: the track, and the arc of the done part (0 to 1) from the top. */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val stroke = 2.5F * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = 0x4DFFFFFF
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = 0xFFFFFFFF.toInt()
    }
    private val bounds = RectF()
    private var progress = 0F

    fun getProgress(): Float = progress

    fun setProgress(progress: Float) {
        // Clamped, so 1.5 draws a full ring and -0.2 draws none.
        this.progress = progress.coerceIn(0F, 1F)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val half = stroke / 2
        // Inset by half the stroke so the line's outer edge stays inside the padding.
        bounds.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        canvas.drawOval(bounds, trackPaint)
        // Starts at -90 degrees, the top, and runs clockwise: progress 0.25 sweeps 90 degrees.
        canvas.drawArc(bounds, -90F, 360F * progress, false, progressPaint)
    }
}
