/*
 * Draws a scrolling strip of rounded vertical bars with random heights, centred on the view's
 * middle line, like a live volume meter. The first size change fills the strip with bars.
 * startAnimation then runs a background coroutine loop that appends bars on a fixed schedule,
 * shifts every bar left by elapsed time, drops bars that have left the screen and asks the main
 * thread to redraw. The bar list is shared between that loop and onDraw, so every access goes
 * through barsLock. Detaching stops the loop, and startAnimation must be called again to resume.
 */
package com.aliyun.tongyi.efficiency.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ceil
import kotlin.random.Random

class VolumeAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val bars = mutableListOf<Bar>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    // 柱状图的宽度、间距、最大高度、滚动速度
    private var barWidth = dpToPx(3f)
    private var spacing = dpToPx(3f)
    private var maxBarHeight = dpToPx(24f)
    /**
     * The bar pitch is 6dp and one bar is added every 333ms, which is about 18dp per second, so
     * the right end of the strip stays roughly in place while bars scroll left.
     */
    private var speed = dpToPx(18f) // 像素/秒
    private var cornerRadius = barWidth / 2
    private val rect = RectF()
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
        )
    }
    private val addInterval = 333L // 每333ms添加一个新柱子
    private var updateJob: Job? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, and Default keeps the
     * frame loop off the main thread.
     */
    private val updateScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Guards bars, which the animation coroutine changes while onDraw reads it on the main thread.
     */
    private val barsLock = Any()
    // 表示一个柱状条
    private data class Bar(val heightLevel: Int, var x: Float)
    // 初始化
    init {
        cornerRadius = barWidth / 2
        // The gradient spans canvas y from 0 to maxBarHeight rather than each bar, and CLAMP
        // paints anything below that range with the end colour.
        paint.shader = LinearGradient(
            0f, 0f,  // x0, y0
            0f, maxBarHeight,  // x1, y1
            Color.parseColor("#3322FF"),  // 起始颜色
            Color.parseColor("#6655FF"),  // 结束颜色
            Shader.TileMode.CLAMP
        )
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Filling only an empty list keeps a resize from stacking a second set of bars.
        if (bars.isEmpty()) {
            initializeBars(w)
        }
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val midY = height / 2f
        synchronized(barsLock) {
            for (bar in bars) {
                // Levels 1..13 scale the height linearly; level 13 is the full 24dp, and level 1
                // is about 1.85dp.
                val barHalfHeight = (bar.heightLevel / 13f * maxBarHeight) / 2f
                val left = bar.x
                val right = bar.x + barWidth
                val top = midY - barHalfHeight
                val bottom = midY + barHalfHeight
                rect.set(left, top, right, bottom)
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            }
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseAnimation()
        // Only the running children are cancelled, so the scope can launch again after re-attach.
        updateScope.coroutineContext.cancelChildren()
    }
    private fun initializeBars(viewWidth: Int) {
        synchronized(barsLock) {
            val totalBarWidth = barWidth + spacing
            // The two extra bars cover the right edge; for example, a 300px width with a 6px pitch
            // gives 50 + 2 = 52 bars.
            val initialBars = ceil(viewWidth.toDouble() / totalBarWidth).toInt() + 2
            for (i in 0 until initialBars) {
                // nextInt(13) yields 0..12, so levels run from 1 to 13, matching the divisor in
                // onDraw.
                val randomHeight = Random.nextInt(13) + 1
                bars.add(Bar(randomHeight, i * totalBarWidth))
            }
        }
        invalidate()
    }
    fun startAnimation() {
        // 如果已有任务在运行则不重复启动
        if (updateJob?.isActive == true) return
        updateJob = updateScope.launch {
            var lastBarAddTime = SystemClock.elapsedRealtime()
            var lastFrameTime = SystemClock.elapsedRealtime()
            while (isActive) {
                val currentTime = SystemClock.elapsedRealtime()
                // 1. 固定时间间隔添加新柱子
                val timeSinceLastAdd = currentTime - lastBarAddTime
                if (timeSinceLastAdd >= addInterval) {
                    // If 700ms have passed, two bars are added and the mark advances 666ms,
                    // keeping the 34ms remainder so the schedule does not drift.
                    val barsToAdd = timeSinceLastAdd / addInterval
                    lastBarAddTime += barsToAdd * addInterval
                    // 批量添加柱子
                    repeat(barsToAdd.toInt()) {
                        addNewBar()
                    }
                }
                // 2. 更新柱子位置（基于帧时间）
                val deltaTimeSeconds = (currentTime - lastFrameTime) / 1000f
                moveBars(deltaTimeSeconds)
                // 3. 触发重绘并在主线程更新UI
                withContext(Dispatchers.Main) {
                    invalidate()
                }
                lastFrameTime = currentTime
                delay(16)  // 固定16ms间隔（约60fps）
            }
        }
    }
    fun pauseAnimation() {
        // Cancelling ends the loop at its next delay or isActive check.
        updateJob?.cancel()
        updateJob = null
    }
    private fun addNewBar() {
        val randomHeight = Random.nextInt(13) + 1
        // 获取当前最后一个柱子的位置
        val startX = synchronized(barsLock) {
            // A new bar goes one pitch to the right of the current last bar, or one pitch from 0
            // if the list is empty.
            bars.lastOrNull()?.x ?: 0f
        }
        val newX = startX + (barWidth + spacing)
        val newBar = Bar(randomHeight, newX)
        synchronized(barsLock) {
            bars.add(newBar)
        }
    }
    private fun moveBars(deltaTime: Float) {
        val moveDistance = speed * deltaTime
        synchronized(barsLock) {
            val iterator = bars.iterator()
            while (iterator.hasNext()) {
                val bar = iterator.next()
                bar.x -= moveDistance
                // 移除超出屏幕范围的柱子
                if (bar.x + barWidth < 0) {
                    iterator.remove()
                }
            }
        }
    }
}
