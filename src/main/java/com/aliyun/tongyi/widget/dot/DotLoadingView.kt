/*
 * Draws a row of circles and highlights one at a time in a repeating loop, as a loading indicator.
 * Sizes and colors come from XML or from the chainable setters. Measuring and drawing use the same
 * width formula, so the row is centered. A ValueAnimator started in the constructor drives
 * currentIndex and triggers redraws. It is rebuilt on reattach and whenever the count or per-dot
 * duration changes.
 */
package com.aliyun.tongyi.widget.dot

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.extension.getDp

/**
 * 游标
 */
class DotLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 可配置的点数量
    private var dotCount = 3
    // 颜色配置：选中颜色和未选中颜色
    private var selectedColor = context.getColor(R.color.agent_text_primary)
    private var unselectedColor = context.getColor(R.color.agent_text_disable)
    // 选中点半径
    private var selectedRadius = getDp(4F).toFloat()
    // 未选中点半径
    private var unselectedRadius = getDp(3f).toFloat()
    // 点间间距
    private var dotSpacing = getDp(4F).toFloat()
    // 每个点的动画时长
    private var perDotDuration = 500L

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Index of the highlighted dot; only the animator's update listener writes it, and onDraw
     * reads it.
     */
    private var currentIndex = 0
    private var animator: ValueAnimator? = null

    init {
        // 读取 XML 属性
        context.theme.obtainStyledAttributes(attrs, R.styleable.DotLoadingView, 0, 0).apply {
            try {
                dotCount = getInt(R.styleable.DotLoadingView_dotLoadingCount, dotCount)
                selectedColor = getColor(R.styleable.DotLoadingView_dotLoadingColorSelected, selectedColor)
                unselectedColor = getColor(R.styleable.DotLoadingView_dotLoadingColorUnselected, unselectedColor)
                dotSpacing = getDimension(R.styleable.DotLoadingView_dotLoadingDotSpacing, dotSpacing)
                selectedRadius = getDimension(R.styleable.DotLoadingView_dotLoadingRadiusSelected, selectedRadius)
                unselectedRadius = getDimension(R.styleable.DotLoadingView_dotLoadingRadiusUnselected, unselectedRadius)
            } finally {
                recycle()
            }
        }
        startAnimation()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxRadius = maxOf(selectedRadius, unselectedRadius)
        // Each dot gets a slot as wide as the larger diameter, so swapping radii never shifts the
        // row. With the defaults, 3 dots with a 4dp maximum radius and 4dp spacing need 24 + 8 =
        // 32dp of width plus padding, and 8dp of height.
        val desiredWidth = (2 * dotCount * maxRadius + (dotCount - 1) * dotSpacing + paddingLeft + paddingRight).toInt()
        val desiredHeight = (2 * maxRadius + paddingTop + paddingBottom).toInt()

        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val maxRadius = maxOf(selectedRadius, unselectedRadius)
        val totalWidth = 2 * dotCount * maxRadius + (dotCount - 1) * dotSpacing

        // startX is the center of the first dot once the row is centered in the padded area; each
        // later dot is one slot plus the spacing further right.
        val startX = paddingLeft + (width - paddingLeft - paddingRight - totalWidth) / 2 + maxRadius
        val startY = paddingTop + (height - paddingTop - paddingBottom) / 2F

        for (i in 0 until dotCount) {
            val isSelected = i == currentIndex
            paint.color = if (isSelected) selectedColor else unselectedColor
            val radius = if (isSelected) selectedRadius else unselectedRadius

            val x = startX + i * (2 * maxRadius + dotSpacing)
            canvas.drawCircle(x, startY, radius, paint)
        }
    }

    /**
     * 开启动画
     */
    private fun startAnimation() {
        animator?.cancel()
        animator = ValueAnimator.ofInt(0, dotCount - 1).apply {
            // The index comes from the animated fraction, not the animated value, over one cycle
            // of perDotDuration per dot, which is 1500ms by default.
            duration = perDotDuration * dotCount
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                currentIndex = (animation.animatedFraction * dotCount).toInt() % dotCount
                invalidate()
            }
        }
        animator?.start()
    }

    /**
     * 关闭动画
     */
    fun stopAnimation() {
        animator?.cancel()
        // Clearing the reference lets onAttachedToWindow tell that a new animator is needed.
        animator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animator made in the constructor is already running on the first attach, so a new
        // one is built only after a detach or a stopAnimation call.
        if (animator == null) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the infinite animator so it stops invalidating a detached view. Reattaching,
        // setDotCount and setPerDotDuration start a new one.
        stopAnimation()
    }

    ///////////////////////////////////////////////////////////////
    // 外部配置方法
    ///////////////////////////////////////////////////////////////

    /**
     * 设置点数量
     */
    fun setDotCount(count: Int): DotLoadingView {
        // Counts of zero or less are ignored and the previous count stays, which keeps the modulo
        // in the update listener nonzero on this path.
        if (count > 0) {
            dotCount = count
            requestLayout()
            restartAnimation()
        }
        return this
    }

    /**
     * 设置选中点半径 (dp)
     */
    fun setSelectedRadius(radiusDp: Float): DotLoadingView {
        // Takes dp and converts it with getDp, whereas XML radii are read in pixels. Layout is
        // requested because the measured size depends on the larger radius.
        selectedRadius = getDp(radiusDp).toFloat()
        requestLayout()
        invalidate()
        return this
    }

    /**
     * 设置未选中点半径 (dp)
     */
    fun setUnselectedRadius(radiusDp: Float): DotLoadingView {
        unselectedRadius = getDp(radiusDp).toFloat()
        requestLayout()
        invalidate()
        return this
    }

    /**
     * 设置点间距 (dp)
     */
    fun setDotSpacing(spacingDp: Float): DotLoadingView {
        // Spacing changes the measured width, so layout is requested as well as a redraw.
        dotSpacing = getDp(spacingDp).toFloat()
        requestLayout()
        invalidate()
        return this
    }

    /**
     * 设置选中点颜色
     */
    fun setSelectedColor(color: Int): DotLoadingView {
        selectedColor = color
        invalidate()
        return this
    }

    /**
     * 设置未选中点颜色
     */
    fun setUnselectedColor(color: Int): DotLoadingView {
        unselectedColor = color
        invalidate()
        return this
    }

    /**
     * 设置单个点加载时长 (影响动画速度)
     */
    fun setPerDotDuration(durationMs: Long): DotLoadingView {
        perDotDuration = durationMs
        // The running animator keeps its old duration, so it is replaced with one built from the
        // new value.
        restartAnimation()
        return this
    }

    /**
     * 重新开始动画
     */
    private fun restartAnimation() {
        stopAnimation()
        startAnimation()
    }
}
