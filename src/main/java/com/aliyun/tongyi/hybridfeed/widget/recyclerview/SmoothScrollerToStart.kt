/*
 * Smooth scroller that brings a given position to the list start. Its speed is scaled so the run
 * takes roughly a fixed time over the caller's remaining distance. The final snap distance is
 * shifted by a fixed pixel offset.
 */
package com.aliyun.tongyi.hybridfeed.widget.recyclerview

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.kit.utils.TLogger
import kotlin.math.sqrt

internal class SmoothScrollerToStart(
    context: Context,
    private val remainingPx: Int, // 剩余距离,为0表示在最底部
    private val offset: Int = 0,
    to: Int
) : LinearSmoothScroller(context) {

    init { // 必须设置
        targetPosition = to
    }

    /**
     * The result is milliseconds per pixel. With remainingPx 500 it gives 0.1, so 500px takes
     * about 50ms; 1 or less gives 1.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        return if (remainingPx <= 1f) { // 已经接近底部，按 1ms/px 滚动
            1f
        } else { // 否则控制时间为 50ms
            val ret = 50f / remainingPx
            TLogger.debug("HybridFeedRecyclerView", "SmoothScrollerToStart==: $remainingPx $ret")
            ret
        }
    }

    // 目标View可见时的回调，可在此处做减速等操作优化
    override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: RecyclerView.SmoothScroller.Action
    ) {
        val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
        val dy =
            calculateDyToMakeVisible(targetView, verticalSnapPreference) - offset // 减去 offset
        // The straight-line distance, including the offset shift, sets the deceleration time. A
        // zero time leaves the action unchanged.
        val distance = sqrt(dx * dx + dy * dy.toDouble()).toInt()
        val time = calculateTimeForDeceleration(distance)
        if (time > 0) {
            action.update(-dx, -dy, time, mDecelerateInterpolator)
        }
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

}
