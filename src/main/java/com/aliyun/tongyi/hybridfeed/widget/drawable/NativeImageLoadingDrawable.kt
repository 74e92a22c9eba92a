/*
 * Draws a loading placeholder: its bounds are filled with a three-colour diagonal gradient whose
 * middle stop slides back and forth. An infinite, reversing ValueAnimator moves that stop and
 * invalidates the drawable on every frame. draw rebuilds the shader from the current offsets each
 * time. Visibility changes start and stop the animator, and the animator also cancels itself once
 * no callback is attached.
 */
package com.aliyun.tongyi.hybridfeed.widget.drawable

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

class NativeImageLoadingDrawable : Drawable(), Animatable {
    private val paint = android.graphics.Paint()
    /**
     * Each colour pairs with the stop at the same index in offsets, so both arrays must keep the
     * same length.
     */
    private val colors = intArrayOf(-4263937, -1717986305, -19530)
    private val offsets = floatArrayOf(
        0.0f,
        0.5f,
        1.0f
    )
    private var rect = Rect()
    private var animator: ValueAnimator

    init {
        animator = ValueAnimator.ofFloat(0.15f, -0.15f).also {
            it.duration = ANIMATION_DURATION
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.REVERSE
            it.addUpdateListener {
                // The middle stop swings between 0.65 and 0.35. For example, an animated value of
                // -0.15 gives 0.35, so the three stops always stay in ascending order.
                offsets[1] = 0.5f + it.animatedValue as Float
                invalidateSelf()
                // With no callback, invalidateSelf reaches no view, so the animation is cancelled
                // instead of running unseen.
                if (callback == null) {
                    stop()
                }
            }
        }
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (visible) {
            start()
        } else {
            stop()
        }
        return super.setVisible(visible, restart)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rect = Rect(bounds)
    }

    override fun draw(canvas: Canvas) {
        // The shader is rebuilt on every draw because the animator changes offsets in place. The
        // gradient runs from the top-left to the bottom-right corner of the stored bounds.
        val gradient = LinearGradient(
            rect.left.toFloat(),
            rect.top.toFloat(),
            rect.right.toFloat(),
            rect.bottom.toFloat(),
            colors,
            offsets,
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient
        canvas.drawRect(
            rect.left.toFloat(),
            rect.top.toFloat(),
            rect.right.toFloat(),
            rect.bottom.toFloat(),
            paint
        )
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun start() {
        if (!isRunning) {
            animator.start()
        }
    }

    override fun stop() {
        if (isRunning) {
            animator.cancel()
        }
    }

    override fun isRunning(): Boolean {
        return animator.isRunning
    }

    companion object {
        private const val TAG = "NativeImageLoadingDrawable"
        private const val ANIMATION_DURATION = 1000L
    }
}
