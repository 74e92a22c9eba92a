/*
 * Shows a draggable floating button as an application panel window anchored at the bottom-right
 * corner, and removes it once the recording activity reports itself alive. showFloatingView
 * creates the view and layout params, then attaches it on the main-thread scope with retries,
 * while the touch listener and click handler are set up immediately. The touch listener moves the
 * window by rewriting layoutParams and calling updateViewLayout, then snaps it to the nearer side
 * on release. floatingView and layoutParams are shared by every method and are cleared only in
 * removeFloatingView.
 */
package com.aliyun.tongyi.efficiency.view

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.efficiency.activity.RecordingActivity
import com.aliyun.tongyi.efficiency.activity.RecordingActivityInitParam
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.kit.utils.UiKitUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlin.math.abs

class FloatingViewManager(private val context: Context) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Non-null means a view has been created, even if the retried addView has not yet succeeded;
     * showFloatingView refuses to create a second one while it is set.
     */
    internal var floatingView: FloatingView? = null

    /**
     * Because gravity is BOTTOM or END, x and y are offsets from the right and bottom edges, not
     * from the top-left.
     */
    internal var layoutParams: WindowManager.LayoutParams? = null

    private val size by lazy { UiKitUtils.dp2px(context, 90f) }

    // 拖动边缘保留
    private val margin = UiKitUtils.dp2px(context, 8f)

    /**
     * Runs the addView retries on the main thread; it is independent of any activity lifecycle.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * Listens only when the context can be treated as a FragmentActivity; comparing only
     * isActivityAlive means other state changes never trigger removal.
     */
    init {
        context.tryAsFragmentActivity()?.lifecycleScope?.launch {
            RecordingActivityDataManager.stateFlow
                .distinctUntilChanged { old, new ->
                    old.isActivityAlive == new.isActivityAlive
                }
                .collect {
                    if (it.isActivityAlive) {
                        removeFloatingView()
                    }
                }
        }
    }

    /**
     * Returns true once listeners are set, before addView has actually run; a failed add is
     * reported only in the log and by removing the view afterwards.
     */
    fun showFloatingView(): Boolean {
        if (floatingView != null) {
            return false
        }
        floatingView = FloatingView(context)
        // LayoutParams
        layoutParams = WindowManager.LayoutParams(
            // 宽度
            size,
            // 高度
            size,
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            // 窗口属性：不抢占事件，不拦截屏幕别处的触摸
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            // 窗口格式：-3代表“半透明（TRANSLUCENT）”
            PixelFormat.TRANSLUCENT
        ).apply {
            // 位置：右下角
            gravity = Gravity.BOTTOM or Gravity.END
            x = UiKitUtils.dp2px(context, 8f)

            y = UiKitUtils.dp2px(context, 200f)
        }

        // 添加失败，保留足够时间重试
        scope.launch {
            // With 3 attempts, 2000 ms and factor 2 the attempts run at about 0 ms, 2000 ms and
            // 6000 ms.
            val result = retryWithDelay(3, 2000) {
                windowManager.addView(floatingView, layoutParams)
            }
            if (!result) {
                Log.e("FloatingViewManager", "无法添加浮动视图，达到最大重试次数")
                removeFloatingView()
            }
        }

        initDrag()
        click()
        floatingView?.startTimer()
        return true
    }

    private fun click() {
        floatingView?.setOnClickListener {
            val param = RecordingActivityInitParam(
                unFinishedRecord = null,
                source = "FloatingView"
            )
            RecordingActivity.launch(context, param)
        }
    }

    /**
     * Runs block up to times attempts and sleeps before each retry, multiplying the wait by
     * factor; any times of 1 or less gives just the final attempt. Returns true on the first
     * success and false only if the last attempt throws.
     */
    private suspend fun retryWithDelay(
        times: Int,
        initialDelay: Long,
        factor: Double = 2.0,
        block: suspend () -> Unit
    ): Boolean {
        var currentDelay = initialDelay
        repeat(times - 1) {
            try {
                block()
                return true // 成功
            } catch (e: Exception) {
                Log.e("FloatingViewManager", "添加浮动视图失败，等待重试...", e)
            }

            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong()
        }

        // 最后一次尝试
        return try {
            block()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }


    /**
     * Each gesture records the window offset and raw touch point on DOWN, so MOVE positions are
     * computed from the gesture start rather than accumulated.
     */
    private fun initDrag() {
        floatingView?.setOnTouchListener(object : View.OnTouchListener {
            private var initialX = 0
            private var initialY = 0
            private var initialTouchX = 0f
            private var initialTouchY = 0f
            private var isClick = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isClick = true
                        initialX = layoutParams?.x ?: 0
                        initialY = layoutParams?.y ?: 0
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // 判断移动是否过长
                        val deltaX = event.rawX - initialTouchX
                        val deltaY = event.rawY - initialTouchY

                        // Movement within 10 px on both axes still counts as a click, so small
                        // jitter does not turn a tap into a drag.
                        if (abs(deltaX) > 10 || abs(deltaY) > 10) {
                            isClick = false
                            // 右下角，所以拖动需要取反
                            layoutParams?.x = initialX - deltaX.toInt()
                            // Dragging right or down gives a positive delta, which must shrink the
                            // distance to the right and bottom edges.
                            layoutParams?.y = initialY - deltaY.toInt()

                            // 防止拖动时布局移出屏幕，需要检测情况
                            val screenWidth = getRealScreenW()
                            val screenHeight = getRealScreenH()
                            // 右下角布局，需要这么取，原理：右下角位置为0，逻辑处理
                            val maxX = screenWidth - size
                            val maxY = screenHeight - size

                            // Example: screen width 1080 and size 270 give maxX 810, so x stays in
                            // 0..810 and the button cannot leave the screen horizontally.
                            layoutParams?.x = layoutParams?.x?.coerceIn(0, maxX) ?: 0
                            layoutParams?.y = layoutParams?.y?.coerceIn(0, maxY) ?: 0

                            windowManager.updateViewLayout(floatingView, layoutParams)

                        }
                        return true
                    }

                    // Only a gesture that never passed the threshold becomes a click, which runs
                    // the listener set in click(); dragged gestures snap instead.
                    MotionEvent.ACTION_UP -> {
                        if (isClick) {
                            // 点击事件,可能拖动时没有移动
                            v.performClick()
                        } else {
                            // 吸附到最近的
                            snapToSide()
                        }
                        return true
                    }
                }
                // Other actions, including ACTION_CANCEL, are not consumed, so a cancelled drag is
                // not snapped.
                return false
            }
        })
    }

    /**
     * From API 30 the current window bounds are used; earlier versions read the display's real
     * metrics, which include system bar areas.
     */
    private fun getRealScreenH(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            val m = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(m)
            m.heightPixels
        }
    }

    private fun getRealScreenW(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            val m = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(m)
            m.widthPixels
        }
    }

    /**
     * The left-edge distance is screenWidth minus x minus the view width. Example: 1080 wide, view
     * 270, margin 24, x 700 gives 110, below 540, so x becomes 1080 − 270 − 24 = 786.
     */
    private fun snapToSide() {
        val screenWidth = getRealScreenW()
        val currentX = layoutParams?.x ?: 0
        // 浮动视图宽度
        val viewWidth = floatingView?.width ?: 0
        // 计算距离左侧距离 (x为右侧边的偏移)
        // 左侧边的X坐标 = 容器宽度 - currentX - viewWidth

        if (screenWidth - currentX - viewWidth < screenWidth / 2) {
            // 靠近左侧，吸附到左侧
            val targetX = screenWidth - viewWidth - margin
            // Keeps at least margin from the right edge even if the view is wider than the screen.
            layoutParams?.x = targetX.coerceAtLeast(margin)
        } else {
            // 靠近右侧，吸附到右侧
            layoutParams?.x = margin
        }

        // Only x is snapped; the dragged vertical position is kept.
        val y = layoutParams?.y ?: UiKitUtils.dp2px(context, 200f)
        // 这里保持 Y 轴自由度
        layoutParams?.y = y

        windowManager.updateViewLayout(floatingView, layoutParams)
    }


    /**
     * Safe to call repeatedly or before the add succeeds; clearing floatingView lets
     * showFloatingView create a fresh view later.
     */
    fun removeFloatingView() {
        floatingView?.run {
            stopTimer()
            // The view may not be attached if addView has not yet run or all retries failed, and
            // removing an unattached view would throw.
            if (isAttachedToWindow) {
                windowManager.removeView(this)
            }
        }
        floatingView = null
    }
}
