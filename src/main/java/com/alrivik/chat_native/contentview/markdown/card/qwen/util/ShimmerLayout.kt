/*
 * Sweeps a translucent white gradient band across its children: the repeating animator moves
 * offset, each frame invalidates, and dispatchDraw paints the band over the already drawn children
 * only while the animator is started.
 */
package com.alrivik.chat_native.contentview.markdown.card.qwen.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A placeholder that shimmers while its content loads: a soft band of light sweeps across its
 * children from left to right until stopped.
 */
class ShimmerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var offset = 0F
    /**
     * Offset runs from -1 to 2 widths. The band reaches a third of the width on each side, so at
     * -1 it lies wholly left of the view and at 2 wholly right, and each sweep enters and leaves
     * off screen.
     */
    private val animator = ValueAnimator.ofFloat(-1F, 2F).apply {
        duration = 1200
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            offset = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        setWillNotDraw(false)
    }

    fun startShimmer() {
        // Guarding on isStarted keeps a second call from restarting the sweep midway.
        if (!animator.isStarted) {
            animator.start()
        }
    }

    fun stopShimmer() {
        animator.cancel()
        offset = -1F
        invalidate()
    }

    fun isShimmering(): Boolean = animator.isStarted

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!animator.isStarted || width == 0) {
            return
        }
        val band = width / 3F
        val x = offset * width
        paint.shader = LinearGradient(
            x - band, 0F, x + band, 0F,
            intArrayOf(0x00FFFFFF, 0x80FFFFFF.toInt(), 0x00FFFFFF), null, Shader.TileMode.CLAMP
        )
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
