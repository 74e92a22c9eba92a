/*
 * Aligns an arrow view horizontally so that its centre sits under an anchor's centre, measured
 * against a target view. The work waits for a global layout pass on the target, so positions and
 * widths are already measured.
 */
package com.alrivik.feature.webwindow.util

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

object PopupWindowUtil {

    fun autoAdjustArrowPos(targetView: View?, anchorView: View?, arrowView: View?) {
        // If any of the three views is null, no listener is registered and the arrow keeps its
        // margin.
        if ((targetView != null) && (anchorView != null) && (arrowView != null)) {
            targetView.getViewTreeObserver()
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val targetX = IntArray(2)
                        // One array is reused for both screen-position reads; only the x value is
                        // kept each time.
                        targetView.getLocationOnScreen(targetX)
                        val targetH: Int = targetX[0]

                        anchorView.getLocationOnScreen(targetX)
                        val targetX1: Int = targetX[0]

                        // Example: target x 100, anchor x 300, anchor width 80 and arrow width 20
                        // give 300 - 100 + 40 - 10 = 230.
                        val spaceBetween: Int = targetX1 - targetH + anchorView.getWidth() / 2 - arrowView.getWidth() / 2
                        (arrowView.layoutParams as RelativeLayout.LayoutParams).leftMargin =
                            spaceBetween
                        // Removing the listener means the margin is computed only once, on the
                        // first layout pass.
                        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    }
                })
        }
    }
}
