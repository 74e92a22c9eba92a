/*
 * Scrolls the list so the target item's bottom edge lines up with the bottom of the list, stopped
 * short by a fixed offset. The scroll speed is scaled so that the remaining distance takes about
 * SCROLL_INTERVAL milliseconds.
 */
package com.aliyun.tongyi.hybridfeed.widget.recyclerview

import android.content.Context
import android.util.DisplayMetrics
import android.view.View

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.kit.utils.TLogger

import kotlin.math.sqrt

class SmoothScrollerWithOffset(
    context: Context,
    private val remainingPx: Int,
    private val offset: Int = 0
) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_END
    }

    // Spreads a fixed scroll interval over the remaining distance
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        var speedPerPixel = 1F
        // With remainingPx at 1 or less, the speed stays at 1 ms per pixel, which also avoids
        // dividing by zero. Otherwise, 500 px gives 50 / 500 = 0.1 ms per pixel, so the whole run
        // takes about 50 ms.
        if (remainingPx > 1f) {
            speedPerPixel = SCROLL_INTERVAL / remainingPx
            TLogger.debug("HybridFeedRecyclerView", "SmoothScrollerWithOffset==: $remainingPx $speedPerPixel")
        }
        return speedPerPixel
    }

    // Stops the vertical scroll short of the snap position by the given offset
    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
        val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
        // Subtracting offset changes how far the view moves. For example, a computed 300 with an
        // offset of 40 gives 260.
        val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference) - offset
        val time = calculateTimeForDeceleration(sqrt((dx * dx + dy * dy).toDouble()).toInt())
        // A zero time means there is no distance left, so the action is left unchanged.
        if (time > 0) {
            action.update(-dx, -dy, time, mDecelerateInterpolator)
        }
    }
}
