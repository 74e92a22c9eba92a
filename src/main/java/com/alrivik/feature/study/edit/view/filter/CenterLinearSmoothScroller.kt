/*
 * A smooth scroller that, when centering is switched on, replaces the default end-of-scroll
 * alignment with a decelerating move that puts the target view's centre on the list's centre. With
 * centering off, it behaves like LinearSmoothScroller. centerEnabled is read in onTargetFound, so
 * it must be set before the scroll reaches its target. Travel time per distance is doubled
 * throughout.
 */
package com.alrivik.feature.study.edit.view.filter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class CenterLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    private var centerEnabled = false
    private fun distanceToCenter(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
        helper: OrientationHelper
    ): Int {
        // Child centre along the scroll axis measured on its outer edges including margins, e.g.
        // decorated start 100, end 300, margins 0 gives 200.
        val childCenter =
            helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        val containerCenter: Int
        // With clipToPadding on, this is the centre of the padded content area, e.g.
        // startAfterPadding 20 and totalSpace 400 give 220. Otherwise it is half of the full end
        // coordinate, and padding is ignored.
        containerCenter = if (layoutManager.clipToPadding) {
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.end / 2
        }
        // A positive result means the child lies past the centre. E.g. child centre 200 and
        // container centre 220 give -20, a scroll back by 20 pixels.
        return childCenter - containerCenter
    }

    /**
     * The vertical check comes first, so a manager that scrolls both ways is handled as vertical.
     * The result is null when neither axis scrolls.
     */
    private fun createOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (layoutManager.canScrollVertically()) {
            return OrientationHelper.createVerticalHelper(layoutManager)
        } else if (layoutManager.canScrollHorizontally()) {
            return OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return null
    }

    /**
     * Every scroll is slowed: a distance the base class covers in 100 ms now takes 200 ms.
     */
    override fun calculateTimeForScrolling(dx: Int): Int {
        return super.calculateTimeForScrolling(dx) * 2
    }

    protected override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: RecyclerView.SmoothScroller.Action
    ) {
        // With centering off, the library's own snap preference decides where the target ends up.
        if (!centerEnabled) {
            super.onTargetFound(targetView, state, action)
            return
        }

        //可计算出如果要将targetView居中的移动距离dx,dy
        val layoutManager = layoutManager
        // This requires an attached layout manager that scrolls on at least one axis; otherwise
        // the non-null assertions throw.
        val orientationHelper = createOrientationHelper(layoutManager!!)
        val distanceToCenter = distanceToCenter(layoutManager, targetView, orientationHelper!!)
        val time = calculateTimeForDeceleration(distanceToCenter)
        // A zero distance yields zero time, so the action is left untouched and no extra move is
        // queued.
        if (time > 0) {
            //根据需要移动的距离和时间，重新为action赋值
            if (getLayoutManager()!!
                    .canScrollVertically()
            ) action.update(
                0,
                distanceToCenter,
                time,
                mDecelerateInterpolator
            ) else action.update(
                distanceToCenter,
                0,
                time,
                mDecelerateInterpolator
            )
        }
    }

    fun setCenterEnabled(centerEnabled: Boolean) {
        this.centerEnabled = centerEnabled
    }

    fun getCenterEnabled(): Boolean {
        return centerEnabled
    }
}
