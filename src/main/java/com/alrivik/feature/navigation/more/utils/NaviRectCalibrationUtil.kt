/*
 * Converts window coordinates into a parent view's own coordinate space by subtracting the
 * parent's window position. Both methods fill one shared two-element buffer and read it straight
 * after filling it.
 */
package com.alrivik.feature.navigation.more.utils

import android.graphics.Rect
import android.view.View

object NaviRectCalibrationUtil {

    private val locationInWindow = IntArray(2)

    fun offsetRectByViewLocation(viewRectInWindow: Rect, parent: View) {
        parent.getLocationInWindow(locationInWindow)
        viewRectInWindow.offset(-locationInWindow[0], -locationInWindow[1])
    }

    fun calibrateViewRectToParent(v: View, r: Rect, parent: View) {
        parent.getLocationInWindow(locationInWindow)
        // These values are copied out before the buffer is refilled with v's position. For
        // example, a parent at (10,40) and v at (30,100) give r = (20,60) to (20+width,
        // 60+height).
        val baseX = locationInWindow[0]
        val baseY = locationInWindow[1]
        v.getLocationInWindow(locationInWindow)
        val calibrateX = locationInWindow[0] - baseX
        val calibrateY = locationInWindow[1] - baseY
        r.set(
                calibrateX,
                calibrateY,
                calibrateX + v.measuredWidth,
                calibrateY + v.measuredHeight
        )
    }
}
