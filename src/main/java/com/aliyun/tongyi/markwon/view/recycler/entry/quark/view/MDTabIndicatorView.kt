/*
 * Draws a themed background drawable inside a rectangle that follows the selected tab, widened by
 * padding on the left and right. Callers pass the tab's edges to updateIndicator, which either
 * snaps to them or animates from the current rectangle. Each step copies the rectangle into the
 * drawable's bounds and invalidates. onThemeChanged picks the dark or light drawable; it runs from
 * init so the lateinit drawable is set before any draw.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.uikit.dark.DarkThemeManager

/**
 * Tab indicator that draws a themed drawable behind the selected tab and animates between positions.
 */
class MDTabIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Assigned in init through onThemeChanged and replaced on each theme switch.
     */
    private lateinit var customDrawable: Drawable
    /**
     * Empty until the first update. While its width is 0, nothing is drawn and the next update
     * cannot animate.
     */
    private var currentRect = RectF()
    private val padding: Int = 10.getDp()

    init {
        onThemeChanged()
    }

    fun updateIndicator(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        animate: Boolean = true
    ) {
        // Padding widens the tab on both sides only; top and bottom are used as given.
        val targetRect = RectF(left - padding, top, right + padding, bottom)

        // The first placement always snaps because there is no start rectangle to tween from.
        // Later calls animate unless animate is false.
        if (animate && currentRect.width() > 0) {
            animateToRect(targetRect)
        } else {
            currentRect.set(targetRect)
            updateDrawableBounds()
            invalidate()
        }
    }

    private fun updateDrawableBounds() {
        // An empty or inverted rectangle is never given to the drawable, which then keeps its
        // previous bounds.
        if (currentRect.width() > 0 && currentRect.height() > 0) {
            customDrawable.setBounds(
                currentRect.left.toInt(),
                currentRect.top.toInt(),
                currentRect.right.toInt(),
                currentRect.bottom.toInt()
            )
        }
    }

    private fun animateToRect(targetRect: RectF) {
        // The start is copied because currentRect is changed on every frame.
        val startRect = RectF(currentRect)

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 100
            // Tension 0.3 lets progress go slightly past 1 before it settles, so the rectangle
            // briefly overshoots the target over the 100 ms run.
            interpolator = OvershootInterpolator(0.3f) // 稍微弹动效果
        }

        animator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            // Each edge is linearly interpolated. For example, left moving from 0 to 100 sits at
            // 50 when progress is 0.5.
            currentRect.left = startRect.left + (targetRect.left - startRect.left) * progress
            currentRect.top = startRect.top + (targetRect.top - startRect.top) * progress
            currentRect.right = startRect.right + (targetRect.right - startRect.right) * progress
            currentRect.bottom =
                startRect.bottom + (targetRect.bottom - startRect.bottom) * progress

            updateDrawableBounds()
            invalidate()
        }

        animator.start()
    }

    /**
     * Call this when the theme switches. The new drawable has no bounds yet, so the current
     * rectangle is reapplied; a missing drawable resource throws at the !!.
     */
    fun onThemeChanged() {
        customDrawable = if (DarkThemeManager.isDarkMode()) {
            ContextCompat.getDrawable(context, R.drawable.chat_md_tab_indicator_night_bg)!!
        } else {
            ContextCompat.getDrawable(context, R.drawable.chat_md_tab_indicator_bg)!!
        }
        updateDrawableBounds()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Matches the guard on the bounds, so the drawable is drawn only when a real rectangle has
        // been set.
        if (currentRect.width() > 0 && currentRect.height() > 0) {
            customDrawable.draw(canvas)
        }
    }
}
